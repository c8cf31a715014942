/*
 * Holds the mutable state of one inspection defect and reports every change to it. Each setter
 * compares the new value with the stored one and acts only on a real change: it calls markDirty on
 * the meta object and then emits a property-change event on the one shared observable. Android
 * data-binding callbacks are attached through an adapter that wraps that same observable.
 * copyFrom, used by the copy constructor and newCopy, copies another instance field by field and
 * then fires one event for the whole object. Builder wraps a single instance, drives it through
 * the same setters, and build hands that instance back.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.impl.SCRATCHAndroidObservableAdapter;
import com.dralanor.scratch.model.impl.SCRATCHPropertyChangeImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Mutable implementation backing the InspectionDefect accessors, with one field per property and a
 * change check in each setter.
 */
public class InspectionDefectImpl extends InspectionDefect implements SCRATCHMutableCopyable<InspectionDefect> {
    @Nullable
    JsonApiKey<InspectionDefect> key;
    /**
     * Kept as a private Date instance: the setter stores a copy and the getter returns a copy, so
     * outside mutation of either Date never changes this field without an event.
     */
    @Nullable
    Date creationDate;
    @Nullable
    String employeeName;
    @Nullable
    String comment;
    /**
     * Stores whatever list the setter received, not a copy. Mutating that list in place afterwards
     * fires no event and leaves the meta object untouched. Replace the whole list instead, as
     * addPictureUrlsElement does.
     */
    @Nullable
    List<String> pictureUrls;
    @Nullable
    InspectionDefectInfo inspectionDefectInfo;
    @Nullable
    JsonApiKey<Inspection> inspection;
    @Nullable
    JsonApiLazyRef<Defect> defect;
    @Nullable
    JsonApiLazyRef<Employee> employee;
    @Nullable
    GpsLocation gpsLocation;
    @Nullable
    String status;
    @Nullable
    Date resolutionDate;
    /**
     * Primitive flags default to false on a new instance, unlike the object fields, which start as
     * null.
     */
    boolean canEdit;
    boolean canRemove;

    /**
     * The single event source for this object. Every setter that sees a change notifies here, and
     * so does copyFrom. The Android adapter and onPropertyChanged() both expose this same
     * instance.
     */
    private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<InspectionDefect>> onPropertyChanged = new SCRATCHObservableImpl<>(false);
    /**
     * Marked transient, so deserialization leaves it null. readObject rebuilds it around the
     * deserialized onPropertyChanged so that binding callbacks keep working.
     */
    private transient SCRATCHAndroidObservableAdapter<InspectionDefect> androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);

    /**
     * Final and created once per object. Setters call markDirty on it, copyFrom overwrites its
     * state from the source's meta, and meta() returns it.
     */
    private final InspectionDefectMeta _meta = new InspectionDefectMeta(this, true, false);

    /**
     * Copy constructor: runs the empty constructor so the field initializers are in place, then
     * copyFrom fills every property from the given instance. It throws NullPointerException if
     * instance is null, because copyFrom calls its accessors.
     */
    public InspectionDefectImpl(InspectionDefect instance) {
        this();
        copyFrom(instance);
    }

    /**
     * Package-private, so outside code creates instances through Builder or the copy constructor.
     */
    InspectionDefectImpl() {
    }

    /**
     * Creates a new Date instance with the same date instant as the underlying value. This Date object is safe for use
     * because it is unlinked from the internal field. Therefore, it can be mutated without consequences.
     */
    @Nullable
    @Override
    public Date creationDate() {
        return creationDate == null ? null : new Date(creationDate.getTime());
    }

    /**
     * Creates a new Date instance with the same date instant as the underlying value. This Date object is safe for use
     * because it is unlinked from the internal field. Therefore, it can be mutated without consequences.
     */
    @Nullable
    @Override
    public Date resolutionDate() {
        return resolutionDate == null ? null : new Date(resolutionDate.getTime());
    }


    /**
     * Uses the same pattern as every setter below. It computes changed before overwriting the
     * field, because the comparison needs the old value. With Objects.equals, null to null counts
     * as no change, while null to a key, or a key to null, counts as a change.
     */
    public void setKey(@Nullable JsonApiKey<InspectionDefect> key) {
        final boolean changed = !Objects.equals(key, this.key);
        this.key = key;

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.key));
        }
    }

    /**
     * Wraps the key property as a property object. getValue reads through the key() accessor.
     * setValue goes through setKey, so writes made via the wrapper still mark the meta object and
     * fire events.
     */
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, JsonApiKey<InspectionDefect>> pKey() {
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, JsonApiKey<InspectionDefect>>(this, InspectionDefectMeta.key) {
            @Override
            public JsonApiKey<InspectionDefect> getValue() {
                return model.key();
            }

            @Override
            public void setValue(JsonApiKey<InspectionDefect> key) {
                modelImpl.setKey(key);
            }
        };
    }

    /**
     * Copies the incoming Date before storing it, so the caller can keep mutating its own Date.
     * Date.equals compares getTime values, so setting an equal instant held in a different Date
     * object fires nothing.
     */
    public void setCreationDate(@Nullable Date creationDate) {
        final boolean changed = !Objects.equals(creationDate, this.creationDate);
        this.creationDate = creationDate == null ? null : new Date(creationDate.getTime());

        if (changed) {
            _meta.markDirty();
            // The event lists creationDateString alongside creationDate, so listeners bound to
            // that second property are also told to refresh when the date changes.
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.creationDate, InspectionDefectMeta.creationDateString));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, Date> pCreationDate() {
        // getValue goes through creationDate(), so it returns a fresh copy rather than the stored
        // Date.
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, Date>(this, InspectionDefectMeta.creationDate) {
            @Override
            public Date getValue() {
                return model.creationDate();
            }

            @Override
            public void setValue(Date value) {
                modelImpl.setCreationDate(value);
            }
        };
    }

    /**
     * Strings are compared by content. Setting "Ann" over "Ann" is a no-op, while "Ann" to "ann"
     * fires an event.
     */
    public void setEmployeeName(@Nullable String employeeName) {
        final boolean changed = !Objects.equals(employeeName, this.employeeName);
        this.employeeName = employeeName;

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.employeeName));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, String> pEmployeeName() {
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, String>(this, InspectionDefectMeta.employeeName) {
            @Override
            public String getValue() {
                return model.employeeName();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setEmployeeName(value);
            }
        };
    }

    @Override
    public void setComment(@Nullable String comment) {
        final boolean changed = !Objects.equals(comment, this.comment);
        this.comment = comment;

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.comment));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, String> pComment() {
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, String>(this, InspectionDefectMeta.comment) {
            @Override
            public String getValue() {
                return model.comment();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setComment(value);
            }
        };
    }

    /**
     * Objects.equals on lists compares their elements in order. ["a","b"] over ["b","a"] therefore
     * fires an event, and a different list object with the same elements does not.
     */
    public void setPictureUrls(@Nullable List<String> pictureUrls) {
        final boolean changed = !Objects.equals(pictureUrls, this.pictureUrls);
        this.pictureUrls = pictureUrls;

        if (changed) {
            _meta.markDirty();
            // Also names cachedPictureUrls, so listeners of that property are refreshed whenever
            // the URL list changes.
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.pictureUrls, InspectionDefectMeta.cachedPictureUrls));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, List<String>> pPictureUrls() {
        // getValue returns the stored list object itself, so the wrapper gives out no copy either.
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, List<String>>(this, InspectionDefectMeta.pictureUrls) {
            @Override
            public List<String> getValue() {
                return model.pictureUrls();
            }

            @Override
            public void setValue(List<String> value) {
                modelImpl.setPictureUrls(value);
            }
        };
    }

    /**
     * Change detection relies on InspectionDefectInfo's own equals.
     */
    public void setInspectionDefectInfo(@Nullable InspectionDefectInfo inspectionDefectInfo) {
        final boolean changed = !Objects.equals(inspectionDefectInfo, this.inspectionDefectInfo);
        this.inspectionDefectInfo = inspectionDefectInfo;

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.inspectionDefectInfo));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, InspectionDefectInfo> pInspectionDefectInfo() {
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, InspectionDefectInfo>(this, InspectionDefectMeta.inspectionDefectInfo) {
            @Override
            public InspectionDefectInfo getValue() {
                return model.inspectionDefectInfo();
            }

            @Override
            public void setValue(InspectionDefectInfo value) {
                modelImpl.setInspectionDefectInfo(value);
            }
        };
    }

    /**
     * The parent inspection is held only as a key, compared by the key's equals.
     */
    public void setInspection(@Nullable JsonApiKey<Inspection> inspection) {
        final boolean changed = !Objects.equals(inspection, this.inspection);
        this.inspection = inspection;

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.inspection));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, JsonApiKey<Inspection>> pInspection() {
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, JsonApiKey<Inspection>>(this, InspectionDefectMeta.inspection) {
            @Override
            public JsonApiKey<Inspection> getValue() {
                return model.inspection();
            }

            @Override
            public void setValue(JsonApiKey<Inspection> value) {
                modelImpl.setInspection(value);
            }
        };
    }

    public void setDefect(@Nullable JsonApiLazyRef<Defect> defect) {
        final boolean changed = !Objects.equals(defect, this.defect);
        this.defect = defect;

        if (changed) {
            _meta.markDirty();
            // A change of defect also names isCustom in the same event, so anything bound to
            // isCustom is re-read together with defect.
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.defect, InspectionDefectMeta.isCustom));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, JsonApiLazyRef<Defect>> pDefect() {
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, JsonApiLazyRef<Defect>>(this, InspectionDefectMeta.defect) {
            @Override
            public JsonApiLazyRef<Defect> getValue() {
                return model.defect();
            }

            @Override
            public void setValue(JsonApiLazyRef<Defect> value) {
                modelImpl.setDefect(value);
            }
        };
    }

    /**
     * Holds the employee as a lazy reference. Its equals decides whether an event fires.
     */
    public void setEmployee(@Nullable JsonApiLazyRef<Employee> employee) {
        final boolean changed = !Objects.equals(employee, this.employee);
        this.employee = employee;

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.employee));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, JsonApiLazyRef<Employee>> pEmployee() {
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, JsonApiLazyRef<Employee>>(this, InspectionDefectMeta.employee) {
            @Override
            public JsonApiLazyRef<Employee> getValue() {
                return model.employee();
            }

            @Override
            public void setValue(JsonApiLazyRef<Employee> value) {
                modelImpl.setEmployee(value);
            }
        };
    }

    /**
     * Comparison uses GpsLocation's equals. The stored object is the caller's own instance;
     * copyFrom is the path that creates a separate copy.
     */
    @Override
    public void setGpsLocation(@Nullable GpsLocation gpsLocation) {
        final boolean changed = !Objects.equals(gpsLocation, this.gpsLocation);
        this.gpsLocation = gpsLocation;

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.gpsLocation));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, GpsLocation> pGpsLocation() {
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, GpsLocation>(this, InspectionDefectMeta.gpsLocation) {
            @Override
            public GpsLocation getValue() {
                return model.gpsLocation();
            }

            @Override
            public void setValue(GpsLocation value) {
                modelImpl.setGpsLocation(value);
            }
        };
    }

    @Override
    public void setStatus(@Nullable String status) {
        final boolean changed = !Objects.equals(status, this.status);
        this.status = status;

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.status));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, String> pStatus() {
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, String>(this, InspectionDefectMeta.status) {
            @Override
            public String getValue() {
                return model.status();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setStatus(value);
            }
        };
    }

    public void setResolutionDate(@Nullable Date resolutionDate) {
        final boolean changed = !Objects.equals(resolutionDate, this.resolutionDate);
        // Same copying rule as setCreationDate. The event also names resolutionDateString.
        this.resolutionDate = resolutionDate == null ? null : new Date(resolutionDate.getTime());

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.resolutionDate, InspectionDefectMeta.resolutionDateString));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, Date> pResolutionDate() {
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, Date>(this, InspectionDefectMeta.resolutionDate) {
            @Override
            public Date getValue() {
                return model.resolutionDate();
            }

            @Override
            public void setValue(Date value) {
                modelImpl.setResolutionDate(value);
            }
        };
    }

    /**
     * Booleans are compared directly, so only a real flip, false to true or true to false, marks
     * the meta object and fires an event.
     */
    public void setCanEdit(boolean canEdit) {
        final boolean changed = canEdit != this.canEdit;
        this.canEdit = canEdit;

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.canEdit));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, Boolean> pCanEdit() {
        // The property type is the boxed Boolean. Calling setValue(null) throws
        // NullPointerException when the value is unboxed for setCanEdit.
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, Boolean>(this, InspectionDefectMeta.canEdit) {
            @Override
            public Boolean getValue() {
                return model.canEdit();
            }

            @Override
            public void setValue(Boolean value) {
                modelImpl.setCanEdit(value);
            }
        };
    }

    public void setCanRemove(boolean canRemove) {
        final boolean changed = canRemove != this.canRemove;
        this.canRemove = canRemove;

        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionDefectMeta.canRemove));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, Boolean> pCanRemove() {
        // Same boxing rule as pCanEdit: a null passed to setValue throws NullPointerException on
        // unboxing.
        return new SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, Boolean>(this, InspectionDefectMeta.canRemove) {
            @Override
            public Boolean getValue() {
                return model.canRemove();
            }

            @Override
            public void setValue(Boolean value) {
                modelImpl.setCanRemove(value);
            }
        };
    }


    /**
     * Value equality over all fourteen properties, with the meta object and listeners excluded.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass or of any other
        // InspectionDefect implementation never equals this one, even when every property matches.
        if (o == null || getClass() != o.getClass()) return false;

        InspectionDefect that = (InspectionDefect) o;

        // Each check uses the null-safe ternary. Both values null counts as equal; exactly one
        // null returns false straight away.
        if (!(key() != null ? key().equals(that.key()) : that.key() == null)) return false;
        // The date accessors return copies, but Date.equals compares instants, so the copies still
        // compare correctly.
        if (!(creationDate() != null ? creationDate().equals(that.creationDate()) : that.creationDate() == null)) return false;
        if (!(employeeName() != null ? employeeName().equals(that.employeeName()) : that.employeeName() == null)) return false;
        if (!(comment() != null ? comment().equals(that.comment()) : that.comment() == null)) return false;
        if (!(pictureUrls() != null ? pictureUrls().equals(that.pictureUrls()) : that.pictureUrls() == null)) return false;
        if (!(inspectionDefectInfo() != null ? inspectionDefectInfo().equals(that.inspectionDefectInfo()) : that.inspectionDefectInfo() == null))
            return false;
        if (!(inspection() != null ? inspection().equals(that.inspection()) : that.inspection() == null))
            return false;
        if (!(defect() != null ? defect().equals(that.defect()) : that.defect() == null)) return false;
        if (!(employee() != null ? employee().equals(that.employee()) : that.employee() == null)) return false;
        if (!(gpsLocation() != null ? gpsLocation().equals(that.gpsLocation()) : that.gpsLocation() == null))
            return false;
        if (!(status() != null ? status().equals(that.status()) : that.status() == null)) return false;
        if (!(resolutionDate() != null ? resolutionDate().equals(that.resolutionDate()) : that.resolutionDate() == null)) return false;
        if (canEdit() != that.canEdit()) return false;
        return canRemove() == that.canRemove();
    }

    /**
     * Folds the same fourteen properties as equals, in the same order, multiplying by 31 at each
     * step and using 0 for a null. For example, with every object field null, canEdit true and
     * canRemove false: result stays 0 through resolutionDate, canEdit gives 31*0+1 = 1, and
     * canRemove gives 31*1+0 = 31.
     */
    @Override
    public int hashCode() {
        int result = key() != null ? key().hashCode() : 0;
        result = 31 * result + (creationDate() != null ? creationDate().hashCode() : 0);
        result = 31 * result + (employeeName() != null ? employeeName().hashCode() : 0);
        result = 31 * result + (comment() != null ? comment().hashCode() : 0);
        result = 31 * result + (pictureUrls() != null ? pictureUrls().hashCode() : 0);
        result = 31 * result + (inspectionDefectInfo() != null ? inspectionDefectInfo().hashCode() : 0);
        result = 31 * result + (inspection() != null ? inspection().hashCode() : 0);
        result = 31 * result + (defect() != null ? defect().hashCode() : 0);
        result = 31 * result + (employee() != null ? employee().hashCode() : 0);
        result = 31 * result + (gpsLocation() != null ? gpsLocation().hashCode() : 0);
        result = 31 * result + (status() != null ? status().hashCode() : 0);
        result = 31 * result + (resolutionDate() != null ? resolutionDate().hashCode() : 0);
        result = 31 * result + (canEdit() ? 1 : 0);
        result = 31 * result + (canRemove() ? 1 : 0);
        return result;
    }

    /**
     * Reads fields directly rather than through accessors. Dates print with Date.toString and null
     * fields print as "null".
     */
    @Override
    public String toString() {
        return "InspectionDefect{" +
                "key=" + key +
                ", creationDate=" + creationDate +
                ", employeeName=" + employeeName +
                ", comment=" + comment +
                ", pictureUrls=" + pictureUrls +
                ", inspectionDefectInfo=" + inspectionDefectInfo +
                ", inspection=" + inspection +
                ", defect=" + defect +
                ", employee=" + employee +
                ", gpsLocation=" + gpsLocation +
                ", status=" + status +
                ", resolutionDate=" + resolutionDate +
                ", canEdit=" + canEdit +
                ", canRemove=" + canRemove +
                "}";
    }

    /**
     * Checks only cachedPictureUrls, the one property listed here as required. If it is null, this
     * throws SCRATCHModelNullFieldException with the message "Null nonnull fields:
     * cachedPictureUrls"; otherwise it returns this unchanged. The list-and-join shape would
     * report several names at once if more checks were added to it.
     */
    @Nonnull
    public InspectionDefect validateNonnull() {
        final List<String> nullFields = new ArrayList<>();

        if (cachedPictureUrls() == null) {
            nullFields.add("cachedPictureUrls");
        }

        if (!nullFields.isEmpty()) {
            final String errorMessage = "Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", ");
            throw new SCRATCHModelNullFieldException(errorMessage);
        }

        return this;
    }

    @Nonnull
    @Override
    public InspectionDefectImpl newCopy() {
        // Goes through the copy constructor, so the result gets its own observable, adapter and
        // meta object, with the meta state copied from this.
        return new InspectionDefectImpl(this);
    }

    /**
     * Returns a new ArrayList holding the same String references, which is enough because Strings
     * are immutable. A null input gives null, and an empty list gives a new empty list.
     */
    private List<String> deepCopyPictureUrls(List<String> pictureUrls) {
        if (pictureUrls == null) {
            return null;
        }
        final List<String> copy = new ArrayList<>();
        for (String element : pictureUrls) {
            copy.add(element);
        }
        return copy;
    }


    /**
     * Assigns fields directly instead of calling setters, so it marks nothing dirty per field and
     * fires no per-property events. Keys and lazy references are duplicated with newCopy. Info and
     * location are wrapped in new Impl copies, the URL list is rebuilt, and Strings and booleans
     * are shared.
     */
    @Override
    public void copyFrom(@Nonnull InspectionDefect other) {
        this.key = other.key() == null ? null : other.key().newCopy();
        this.creationDate = other.creationDate();
        this.employeeName = other.employeeName();
        this.comment = other.comment();
        this.pictureUrls = deepCopyPictureUrls(other.pictureUrls());
        this.inspectionDefectInfo = other.inspectionDefectInfo() == null ? null : new InspectionDefectInfoImpl(other.inspectionDefectInfo());
        this.inspection = other.inspection() == null ? null : other.inspection().newCopy();
        this.defect = other.defect() == null ? null : other.defect().newCopy();
        this.employee = other.employee() == null ? null : other.employee().newCopy();
        this.gpsLocation = other.gpsLocation() == null ? null : new GpsLocationImpl(other.gpsLocation());
        this.status = other.status();
        this.resolutionDate = other.resolutionDate();
        this.canEdit = other.canEdit();
        this.canRemove = other.canRemove();

        // Runs after all fields are assigned, so the meta state taken from other replaces whatever
        // the assignments implied.
        this._meta.copyFrom(other.meta());

        // Fires last, once the object is fully updated. The null property tells listeners that the
        // whole object may have changed, not just one named property.
        onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, null));
    }

    /**
     * Data-binding callbacks are registered on the adapter, which wraps the same onPropertyChanged
     * observable that the setters and copyFrom notify.
     */
    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    /**
     * Custom deserialization hook. After the default field restore it rebuilds the transient
     * adapter. Without this step, addOnPropertyChangedCallback would throw NullPointerException on
     * a deserialized object.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);
    }

    /**
     * Collects values on one private instance through the model's own setters, so change checks
     * and events also run while building.
     */
    @SCRATCHBuilderCheck("cachedPictureUrls")
    public static class Builder {
        private final InspectionDefectImpl instance;

        public Builder() {
            instance = new InspectionDefectImpl();
        }

        /**
         * Starts from a copy of source, so building never alters source itself.
         */
        public Builder(@Nonnull InspectionDefect source) {
            instance = new InspectionDefectImpl(source);
        }

        public Builder key(@Nullable JsonApiKey<InspectionDefect> key) {
            instance.setKey(key);

            return this;
        }

        public Builder creationDate(@Nullable Date creationDate) {
            instance.setCreationDate(creationDate);

            return this;
        }

        public Builder employeeName(@Nullable String employeeName) {
            instance.setEmployeeName(employeeName);

            return this;
        }

        public Builder comment(@Nullable String comment) {
            instance.setComment(comment);

            return this;
        }

        public Builder pictureUrls(@Nullable List<String> pictureUrls) {
            instance.setPictureUrls(pictureUrls);

            return this;
        }

        /**
         * Builds a new list, copying the current URLs first, then appending the element, and
         * stores that list. Because the new list is a different size from the old one,
         * setPictureUrls always sees a change. For example, ["a"] plus "b" stores ["a","b"]; a
         * null current list plus "b" stores ["b"].
         */
        public Builder addPictureUrlsElement(@Nonnull String element) {
            final List<String> list = new ArrayList<>();
            if (instance.pictureUrls() != null) {
                list.addAll(instance.pictureUrls());
            }

            list.add(element);
            instance.setPictureUrls(list);

            return this;
        }

        public Builder inspectionDefectInfo(@Nullable InspectionDefectInfo inspectionDefectInfo) {
            instance.setInspectionDefectInfo(inspectionDefectInfo);

            return this;
        }

        public Builder inspection(@Nullable JsonApiKey<Inspection> inspection) {
            instance.setInspection(inspection);

            return this;
        }

        public Builder defect(@Nullable JsonApiLazyRef<Defect> defect) {
            instance.setDefect(defect);

            return this;
        }

        public Builder employee(@Nullable JsonApiLazyRef<Employee> employee) {
            instance.setEmployee(employee);

            return this;
        }

        public Builder gpsLocation(@Nullable GpsLocation gpsLocation) {
            instance.setGpsLocation(gpsLocation);

            return this;
        }

        public Builder status(@Nullable String status) {
            instance.setStatus(status);

            return this;
        }

        public Builder resolutionDate(@Nullable Date resolutionDate) {
            instance.setResolutionDate(resolutionDate);

            return this;
        }

        public Builder canEdit(boolean canEdit) {
            instance.setCanEdit(canEdit);

            return this;
        }

        public Builder canRemove(boolean canRemove) {
            instance.setCanRemove(canRemove);

            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so repeated build calls return
         * the same object. Builder calls made after build also change the already-built object.
         */
        @Nonnull
        public InspectionDefectImpl build() {
            return instance.applyDefaults();
        }
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull InspectionDefect instance) {
        return new Builder(instance);
    }

    /**
     * Currently returns this unchanged, so build adds no default values on top of what the setters
     * stored.
     */
    public InspectionDefectImpl applyDefaults() {
        return this;
    }

    @Override
    public boolean canEdit() {
        return this.canEdit;
    }

    @Override
    public boolean canRemove() {
        return this.canRemove;
    }

    @Override
    public @Nullable String comment() {
        return this.comment;
    }

    @Override
    public @Nullable JsonApiLazyRef<Defect> defect() {
        return this.defect;
    }

    @Override
    public @Nullable JsonApiLazyRef<Employee> employee() {
        return this.employee;
    }

    @Override
    public @Nullable String employeeName() {
        return this.employeeName;
    }

    @Override
    public @Nullable GpsLocation gpsLocation() {
        return this.gpsLocation;
    }

    @Override
    public @Nullable JsonApiKey<Inspection> inspection() {
        return this.inspection;
    }

    @Override
    public @Nullable InspectionDefectInfo inspectionDefectInfo() {
        return this.inspectionDefectInfo;
    }

    @Override
    public @Nullable JsonApiKey<InspectionDefect> key() {
        return this.key;
    }

    /**
     * Always returns the single final meta object created with this instance.
     */
    @Override
    public InspectionDefectMeta meta() {
        return this._meta;
    }

    /**
     * Exposes the same observable that the setters notify. Subscribers receive both the
     * single-property events and the whole-object event sent by copyFrom.
     */
    @Override
    public @Nonnull
    SCRATCHObservable<SCRATCHObservableModel.PropertyChange<InspectionDefect>> onPropertyChanged() {
        return this.onPropertyChanged;
    }

    /**
     * Returns the stored list itself, so callers share it with this object. Changing it in place
     * bypasses the setter's change check.
     */
    @Override
    public @Nullable List<String> pictureUrls() {
        return this.pictureUrls;
    }

    @Override
    public @Nullable String status() {
        return this.status;
    }


}
