/*
 * Abstract inspection model that pairs abstract accessors for stored fields with derived display
 * text, defect and signature editing, and sorting helpers; most derived values are also wrapped in
 * a SCRATCHModelPropertyInstance whose getValue calls straight back into the plain method. Its
 * helpers are two JSON:API mappers, the id generator, the dashboard controller and the string
 * source, and they sit in transient fields that inject() fills from CoreScope on first use, so the
 * methods here that use them call inject() first. When entries are added or removed, the defect
 * and signature lists are replaced with a fresh JsonApiLazyListFromObjects copy passed to an
 * InspectionImpl setter, not edited in place. Whether signing reuses the stored first signature or
 * builds a new one depends on the isNew flag kept in the meta user data.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.prirario.circle.core.CoreScope;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.utils.IdGenerator;
import com.prirario.circle.core.utils.TimeUtils;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.impl.SCRATCHPropertyChangeImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyListFromObjects;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyRefFromObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * addDefect, removeDefect and addSignature cast this to InspectionImpl, so on an instance of any
 * other subclass those methods throw ClassCastException.
 */
public abstract class Inspection implements InspectionViewData, SCRATCHObservableModel<Inspection>, Observable, SCRATCHModelWithMeta, Serializable {
    /**
     * Key in meta().userData(); isNew reads it as a Boolean and treats a missing entry as false,
     * so only an explicit true marks the inspection as new.
     */
    public static final String NEW_INSPECTION_META_KEY = "isNewInspection";

    public abstract
    @Nullable
    Date signatureDate();

    public abstract
    @Nullable
    Date creationDate();

    public abstract
    @Nullable
    JsonApiKey<Inspection> key();

    public abstract
    @Nullable
    String engineHours();

    public abstract
    @Nullable
    GpsLocation gpsLocation();

    public abstract
    @Nullable
    InspectionValidityState validity();

    public abstract
    @Nullable
    JsonApiLazyRef<Employee> employee();

    public abstract
    @Nullable
    JsonApiLazyRef<Truck> truck();

    public abstract
    @Nullable
    DefectSeverity initialSeverity();

    public abstract
    @Nullable
    String initialDefectCount();

    public abstract
    @Nullable
    JsonApiLazyList<InspectionSignature> signatures();

    public abstract
    @Nullable
    JsonApiLazyList<InspectionDefect> defects();

    public abstract
    @Nullable
    InspectionFirstSignature firstSignature();

    public abstract
    @Nullable
    Date expirationDate();

    @Override
    public
    @Nullable
    String signatureDateString() {
        return TimeUtils.formatDate(signatureDate());
    }

    @Override
    public @Nonnull
    SCRATCHModelPropertyInstance<Inspection, String> pSignatureDateString() {
        // Read-only property wrapper that stores no value and recomputes signatureDateString on
        // each getValue call; the other p-methods in this class follow the same pattern.
        return new SCRATCHModelPropertyInstance<Inspection, String>(this, InspectionMeta.signatureDateString) {
            @Nullable
            @Override
            public String getValue() {
                return model.signatureDateString();
            }
        };
    }

    public
    @Nullable
    String creationDateString() {
        // stringSource is set only by inject(), so inject() must run before the lookup below.
        inject();

        return stringSource.get(LocalizedString.REPORT_CREATION_DATE, TimeUtils.formatDate(signatureDate()));
    }

    public @Nonnull
    SCRATCHModelPropertyInstance<Inspection, String> pCreationDateString() {
        return new SCRATCHModelPropertyInstance<Inspection, String>(this, InspectionMeta.creationDateString) {
            @Nullable
            @Override
            public String getValue() {
                return model.creationDateString();
            }
        };
    }

    public
    @Nullable
    String expirationDuration() {
        inject();
        Date expiration = expirationDate();

        // With no expiration date there is nothing to show, so the caller gets null.
        if (expiration == null) {
            return null;
        }

        Date now = new Date();
        // Minutes between now and the expiration date; the clock is read on every call, so the
        // text changes as time passes even though no stored state changes.
        long deltaMin = SCRATCHDateUtils.minutesBetweenDates(now, expiration);

        // A delta of zero or less also returns null, so no text is produced once the deadline is
        // reached.
        if (deltaMin <= 0) {
            return null;
        }

        // Up to and including 90 minutes the count is shown in minutes, so 90 gives the minutes
        // string with 90; from 91 on it switches to whole hours.
        if (deltaMin <= 90) {
            return stringSource.get(LocalizedString.DASHBOARD_EXPIRATION_MINUTES, deltaMin);
        } else {
            // Dividing by 60D keeps the fraction for Math.floor, so hours round down: 91 minutes
            // is 1.52 and shows 1 hour, and 150 minutes is 2.5 and shows 2.
            int deltaHours = (int) Math.floor(deltaMin / 60D);
            return stringSource.get(LocalizedString.DASHBOARD_EXPIRATION_HOURS, Integer.valueOf(deltaHours));
        }
    }

    public @Nonnull
    SCRATCHModelPropertyInstance<Inspection, String> pExpirationDuration() {
        return new SCRATCHModelPropertyInstance<Inspection, String>(this, InspectionMeta.expirationDuration) {
            @Nullable
            @Override
            public String getValue() {
                return model.expirationDuration();
            }
        };
    }

    public @Nonnull
    String creationLocationEmployeeString() {
        // Uses the stored location, which may be null, and the name from employeeView(), which
        // falls back to the first signature's employee name when no employee is loaded.
        inject();
        return stringSource.get(LocalizedString.REPORT_CEATION_LOCATION_EMPLOYEE, location(), employeeView().name());
    }

    public @Nonnull
    SCRATCHModelPropertyInstance<Inspection, String> pCreationLocationEmployeeString() {
        return new SCRATCHModelPropertyInstance<Inspection, String>(this, InspectionMeta.creationLocationEmployeeString) {
            @Override
            public String getValue() {
                return model.creationLocationEmployeeString();
            }
        };
    }

    public abstract
    @Nullable
    String odometer();

    /**
     * This mutable property is typed on InspectionImpl, so writes through it go to the concrete
     * implementation; pLocation below has the same shape.
     */
    public abstract
    @Nonnull
    SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, String> pOdometer();

    public abstract
    @Nullable
    String location();

    public abstract
    @Nonnull
    SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, String> pLocation();

    public abstract void setOdometer(@Nullable String odometer);

    public abstract void setEngineHours(@Nullable String engineHours);

    public abstract void setLocation(@Nullable String location);

    public abstract void setGpsLocation(@Nullable GpsLocation location);

    public abstract @Nonnull
    SCRATCHModelPropertyInstance<Inspection, InspectionValidityState> pValidity();

    /**
     * Builds, but does not attach, a defect entry that refers to the given catalog defect, copying
     * its id, its name text (empty when the name is null) and its severity into a new
     * InspectionDefectInfo; call addDefect to put it on the inspection.
     */
    public @Nonnull
    InspectionDefect createDefect(Defect defect) {
        return defectBuilder()
                .defect(new JsonApiLazyRefFromObject<>(defect.key(), defect))
                .inspectionDefectInfo(InspectionDefectInfoImpl.builder()
                    .stringId(defect.stringId())
                    .description(defect.name() != null ? defect.name().value() : "")
                    .severity(defect.severity())
                    .build())
                .build();
    }

    public @Nonnull
    InspectionDefect createDefect() {
        // Blank entry for a defect described by the user: no catalog defect reference is set here,
        // the id and description start empty, and no severity is given.
        return defectBuilder()
                .inspectionDefectInfo(
                        InspectionDefectInfoImpl.builder()
                        .stringId("")
                        .description("")
                        .build()
                )
                .build();
    }

    /**
     * Common base for new defects: a temporary key from the id generator, this inspection's key,
     * the current time and the selected employee's name, so the dashboard must have a selected
     * employee. canEdit and canRemove start true, which is how hasNewDefects and
     * changeDefectsEmployee pick out entries created through this path.
     */
    private InspectionDefectImpl.Builder defectBuilder() {
        inject();
        Employee employee = dashboardController.viewData().selectedEmployee();

        InspectionDefectImpl.Builder builder = InspectionDefectImpl.builder()
                .key(inspectionDefectMapper.keyFor(idGenerator.tempId()))
                .inspection(key())
                .creationDate(new Date())
                .employeeName(employee.name())
                .pictureUrls(new ArrayList<>())
                .canEdit(true)
                .canRemove(true);

        // The employee reference is attached only when the employee has a key, but the name is
        // copied either way, so an unkeyed employee still appears on the defect.
        if (employee.key() != null) {
            builder.employee(new JsonApiLazyRefFromObject<>(employee.key(), employee));
        }

        return builder;
    }

    public void addDefect(@Nonnull InspectionDefect inspectionDefect) {
        inject();

        // A new list is built and handed to the setter instead of adding to the current one, so
        // the list held before the call stays unchanged.
        JsonApiLazyList<InspectionDefect> newLazyList = new JsonApiLazyListFromObjects<>(inspectionDefectMapper);

        JsonApiLazyList<InspectionDefect> list = defects();

        if (list != null) {
            newLazyList.addAll(list);
        }

        // Appended at the end, but the displayed order comes from DEFECT_COMPARATOR, not insertion
        // order.
        newLazyList.add(inspectionDefect);

        //noinspection ConstantConditions
        ((InspectionImpl) this).setDefects(newLazyList);
    }

    public void removeDefect(@Nonnull InspectionDefect inspectionDefect) {
        inject();

        JsonApiLazyList<InspectionDefect> newLazyList = new JsonApiLazyListFromObjects<>(inspectionDefectMapper);

        JsonApiLazyList<InspectionDefect> list = defects();

        if (list != null) {
            newLazyList.addAll(list);
        }

        // If the entry is not in the list, the copy matches the current list but is still set.
        newLazyList.remove(inspectionDefect);

        ((InspectionImpl) this).setDefects(newLazyList);
    }

    /**
     * Fires one PropertyChange that names the given properties; it relies on onPropertyChanged()
     * returning a SCRATCHObservableImpl, and the cast fails otherwise.
     */
    private void notifyChange(SCRATCHModelProperty property, SCRATCHModelProperty... others) {
        //noinspection unchecked
        ((SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<Inspection>>)this.onPropertyChanged()).notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, property, others));
    }

    public boolean canSign() {
        // Signing is allowed while validity is unknown (null) or exactly SIGNATURE_REQUIRED; every
        // other state blocks it.
        return validity() == null || validity() == InspectionValidityState.SIGNATURE_REQUIRED;
    }

    public boolean canAddDefects() {
        inject();
        // Defects may be added when validity is null, VALID or SIGNATURE_REQUIRED.
        return validity() == null || validity() == InspectionValidityState.VALID || validity() == InspectionValidityState.SIGNATURE_REQUIRED;
    }

    /**
     * True only when defects may still be added and at least one non-null defect is editable;
     * defects from defectBuilder start with canEdit true, so adding one makes this true.
     */
    public boolean hasNewDefects() {
        JsonApiLazyList<InspectionDefect> defects = defects();

        if (!canAddDefects() || defects == null) {
            return false;
        }

        for (InspectionDefect defect : defects) {
            if (defect != null && defect.canEdit()) {
                return true;
            }
        }

        return false;
    }

    public SCRATCHModelPropertyInstance<Inspection, Boolean> pHasNewDefects() {
        return new SCRATCHModelPropertyInstance<Inspection, Boolean>(this, InspectionMeta.hasNewDefects) {
            @Override
            public Boolean getValue() {
                return model.hasNewDefects();
            }
        };
    }

    /**
     * Returns the stored first signature after copying the loaded employee's picture URL onto it,
     * which changes that stored object; if the employee reference or its loaded value is missing,
     * the signature comes back with its picture untouched.
     */
    private
    @Nullable
    InspectionFirstSignatureImpl firstSignatureWithPicture() {
        InspectionFirstSignatureImpl firstSignature = (InspectionFirstSignatureImpl) firstSignature();

        if (firstSignature == null) {
            return null;
        }

        JsonApiLazyRef<Employee> employee = employee();

        if (employee == null) {
            return firstSignature;
        }

        Employee employeeObj = employee.get();

        if (employeeObj == null) {
            return firstSignature;
        }

        firstSignature.setEmployeePictureUrl(employeeObj.pictureUrl());

        return firstSignature;
    }

    public @Nonnull
    InspectionSignatureViewData createSign() {
        // A new inspection is signed through its first signature, which must already exist
        // (Validate.notNull); it is stamped with the current time and returned as the same object.
        if (isNew()) {
            InspectionFirstSignatureImpl signature = firstSignatureWithPicture();

            Validate.notNull(signature);

            //noinspection ConstantConditions
            signature.setDate(new Date());

            //noinspection ConstantConditions
            return signature;
        }

        inject();
        // For an existing inspection, a separate signature gets a temporary key, this inspection's
        // key and the current time, and the selected employee is applied afterwards; it is not
        // attached until addSignature is called.
        InspectionSignatureImpl signature = InspectionSignatureImpl.builder()
                .key(inspectionSignatureMapper.keyFor(idGenerator.tempId()))
                .inspection(key())
                .date(new Date())
                .build();

        signature.changeEmployee(dashboardController.viewData().selectedEmployee());

        //noinspection ConstantConditions
        return signature;
    }

    public void addSignature(@Nonnull InspectionSignatureViewData signature) {
        // A first signature replaces the stored one, and its date becomes the inspection's
        // signature date; nothing is added to the signatures list.
        if (signature instanceof InspectionFirstSignature) {
            InspectionImpl.class.cast(this).setFirstSignature(InspectionFirstSignature.class.cast(signature));
            InspectionImpl.class.cast(this).setSignatureDate(signature.date());
            return;
        }

        inject();
        // Other signatures use the same copy-and-replace as defects, and they must be
        // InspectionSignature instances or the cast below fails.
        JsonApiLazyList<InspectionSignature> newLazyList = new JsonApiLazyListFromObjects<>(inspectionSignatureMapper);

        JsonApiLazyList<InspectionSignature> list = signatures();

        if (list != null) {
            newLazyList.addAll(list);
        }

        newLazyList.add((InspectionSignature) signature);

        //noinspection ConstantConditions
        ((InspectionImpl) this).setSignatures(newLazyList);
    }

    public List<InspectionSignatureViewData> inspectionSignatures() {
        List<InspectionSignatureViewData> out = new ArrayList<>();
        // The first signature is added even when null; SIGNATURE_COMPARATOR sorts null and undated
        // entries to the front, so a missing first signature appears as a leading null.
        out.add(firstSignatureWithPicture());

        //noinspection ConstantConditions
        JsonApiLazyList<InspectionSignature> signatures = signatures();

        if (signatures != null) {
            out.addAll(signatures);
        }

        // The result is in date order, oldest first.
        Collections.sort(out, SIGNATURE_COMPARATOR);

        return out;
    }

    public boolean isNew() {
        Boolean isNew = (Boolean) meta().userData().get(NEW_INSPECTION_META_KEY);
        return isNew != null && isNew;
    }

    /**
     * Keeps non-null defects whose status is null or exactly "active" (case-sensitive) and drops
     * every other status; a null list gives an immutable empty list.
     */
    public @Nonnull
    List<InspectionDefect> unresolvedInspectionDefects() {
        JsonApiLazyList<InspectionDefect> defects = defects();

        if (defects == null) {
            return Collections.emptyList();
        }
        
        List<InspectionDefect> out = new ArrayList<>();

        for (InspectionDefect defect : defects) {
            if (defect == null) {
                continue;
            }

            if (defect.status() == null || defect.status().equals("active")) {
                out.add(defect);
            }
        }
    
        Collections.sort(out, DEFECT_COMPARATOR);

        return out;
    }

    /**
     * Returns all non-null defects, undated ones first and then oldest creation date first; a null
     * list gives Collections.emptyList(), which callers cannot add to.
     */
    @Override
    public @Nonnull
    List<InspectionDefect> inspectionDefects() {
        JsonApiLazyList<InspectionDefect> defects = defects();

        if (defects == null) {
            return Collections.emptyList();
        }

        List<InspectionDefect> out = new ArrayList<>();

        for (InspectionDefect inspectionDefect : defects) {
            if (inspectionDefect != null) {
                out.add(inspectionDefect);
            }
        }

        Collections.sort(out, DEFECT_COMPARATOR);

        return out;
    }

    public SCRATCHModelPropertyInstance<Inspection, List<InspectionDefect>> pInspectionDefects() {
        return new SCRATCHModelPropertyInstance<Inspection, List<InspectionDefect>>(this, InspectionMeta.inspectionDefects) {
            @Override
            public List<InspectionDefect> getValue() {
                return model.inspectionDefects();
            }
        };
    }

    /**
     * Prefers the loaded employee, and otherwise builds a throwaway EmployeeImpl that carries only
     * the first signature's employee name, so that case needs a first signature.
     */
    public @Nonnull
    Employee employeeView() {
        JsonApiLazyRef<Employee> employee = employee();
        Employee out = employee == null ? null : employee.get();
        return out == null ? EmployeeImpl.builder().name(firstSignature().employeeName()).build() : out;
    }

    /**
     * dashboardController stands in for all five transient fields: this one null check decides
     * whether the injector runs. Because the fields are transient, a deserialized instance comes
     * back with them null and injects again on its next use.
     */
    private void inject() {
        if (dashboardController == null) {
            CoreScope.get().getInjector(Inspection.class).inject(this);
        }
    }

    /**
     * Set only by inject() and left out of serialization.
     */
    transient JsonApiMapper<InspectionDefect> inspectionDefectMapper;
    transient JsonApiMapper<InspectionSignature> inspectionSignatureMapper;
    transient IdGenerator idGenerator;
    transient DashboardController dashboardController;
    transient LocalizedStringSource stringSource;

    /**
     * Reassigns every editable defect (canEdit true) to the given employee, and other defects keep
     * their author. The name is always replaced, but the reference only when the employee has a
     * key, so a keyless employee leaves any earlier reference in place.
     */
    public void changeDefectsEmployee(@Nonnull Employee employee) {
        JsonApiLazyList<InspectionDefect> defects = defects();

        if (defects == null) {
            return;
        }

        for (InspectionDefect defect : defects) {
            if (defect != null && defect.canEdit()) {
                InspectionDefectImpl inspectionDefect = (InspectionDefectImpl) defect;
                inspectionDefect.setEmployeeName(employee.name());
                if (employee.key() != null) {
                    inspectionDefect.setEmployee(new JsonApiLazyRefFromObject<>(employee.key(), employee));
                }
            }
        }
    }

    /**
     * Nulls and undated entries sort before dated ones; two such entries compare as equal.
     */
    private static final Comparator<InspectionDefect> DEFECT_COMPARATOR = new Comparator<InspectionDefect>() {
        @Override
        public int compare(InspectionDefect o1, InspectionDefect o2) {
            if ((o1 == null || o1.creationDate() == null) && (o2 == null || o2.creationDate() == null)) {
                return 0;
            } else if (o1 == null || o1.creationDate() == null) {
                return -1;
            } else if (o2 == null || o2.creationDate() == null) {
                return 1;
            } else {
                // When both are dated, Date.compareTo gives ascending order, oldest first.
                return o1.creationDate().compareTo(o2.creationDate());
            }
        }
    };

    /**
     * Same rule as DEFECT_COMPARATOR, applied to signature dates: null or undated entries first,
     * then oldest to newest.
     */
    private static final Comparator<InspectionSignatureViewData> SIGNATURE_COMPARATOR = new Comparator<InspectionSignatureViewData>() {
        @Override
        public int compare(InspectionSignatureViewData o1, InspectionSignatureViewData o2) {
            if ((o1 == null || o1.date() == null) && (o2 == null || o2.date() == null)) {
                return 0;
            } else if (o1 == null || o1.date() == null) {
                return -1;
            } else if (o2 == null || o2.date() == null) {
                return 1;
            } else {
                return o1.date().compareTo(o2.date());
            }
        }
    };
}
