/*
 * Concrete, mutable form of the signature model, holding five stored properties whose changes are
 * tracked through an InspectionFirstSignatureMeta. Each setter compares the old and new value with
 * a null-aware check, stores the new value, and calls meta().markDirty() only when the two differ.
 * The pX methods wrap these getter and setter pairs as property instances for generic access.
 * copyFrom and newCopy duplicate the values together with the meta state. The nested Builder
 * drives the same setters, so values set through it are dirty-tracked. equals, hashCode and
 * toString cover exactly the five stored properties.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class InspectionFirstSignatureImpl extends InspectionFirstSignature implements SCRATCHMutableCopyable<InspectionFirstSignature> {

    /**
     * <pre>Field: date_gmt</pre>
     */
    @Nullable
    Date date;

    /**
     * <pre>Field: employee_name</pre>
     */
    @Nullable
    String employeeName;

    /**
     * <pre>Field: image_url</pre>
     */
    @Nullable
    String imageUrl;

    /**
     * <pre>Field: inspection</pre>
     */
    @Nullable
    JsonApiLazyRef<Inspection> inspection;

    /**
     * <pre>Field: is_designed_person</pre>
     */
    @Nullable
    Boolean isDesignedPerson;

    // ----------------------------------------
    // Model meta
    // ----------------------------------------
    private final InspectionFirstSignatureMeta _meta;


    /**
     * this() must run first so that _meta exists before copyFrom overwrites its state with the
     * source's meta.
     */
    public InspectionFirstSignatureImpl(InspectionFirstSignature source) {
        this();
        copyFrom(source);
    }

    public InspectionFirstSignatureImpl() {
        // A fresh instance starts flagged as new and not dirty; the mapper clears the new flag
        // after parsing.
        _meta = new InspectionFirstSignatureMeta(this, true, false);
    }

    /**
     * <pre>Field: date_gmt</pre>
     */
    @Nullable
    @Override
    public Date date() {
        // Date is mutable, so a copy is returned; a caller changing the result cannot alter the
        // stored value behind the dirty tracking.
        return date == null ? null : new Date(date.getTime());
    }

    public void setDate(@Nullable Date date) {
        boolean isDirty = false;
        // When either side is null, the change is dirty only if the references differ (null to
        // null stays clean, null to a value is dirty). Otherwise equals decides, so replacing
        // 10:00 with a different Date object for 10:00 is not dirty.
        if (InspectionFirstSignatureImpl.this.date == null || date == null) {
            if (InspectionFirstSignatureImpl.this.date != date) {
                isDirty = true;
            }
        } else {
            isDirty = !date.equals(InspectionFirstSignatureImpl.this.date);
        }

        // A copy is stored, so later changes to the caller's Date do not reach this model.
        InspectionFirstSignatureImpl.this.date = date == null ? null : new Date(date.getTime());

        if (isDirty) {
            // markDirty runs after the new value is stored, so anything reacting to it sees the
            // updated field.
            meta().markDirty();
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, Date> pDate() {
        // getValue goes through date(), which returns a copy. setValue goes through
        // modelImpl.setDate, so generic writes are dirty-tracked like direct ones.
        return new SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, Date>(InspectionFirstSignatureImpl.this, InspectionFirstSignatureMeta.date) {
            @Override
            public Date getValue() {
                return model.date();
            }

            @Override
            public void setValue(Date value) {
                modelImpl.setDate(value);
            }
        };
    }

    /**
     * <pre>Field: employee_name</pre>
     */
    @Nullable
    @Override
    public String employeeName() {
        return employeeName;
    }

    public void setEmployeeName(@Nullable String employeeName) {
        boolean isDirty = false;
        // Same null-aware rule as setDate. Strings compare by equals, so setting "Ann" over an
        // equal "Ann" leaves the model clean; the value is stored without copying.
        if (InspectionFirstSignatureImpl.this.employeeName == null || employeeName == null) {
            if (InspectionFirstSignatureImpl.this.employeeName != employeeName) {
                isDirty = true;
            }
        } else {
            isDirty = !employeeName.equals(InspectionFirstSignatureImpl.this.employeeName);
        }

        InspectionFirstSignatureImpl.this.employeeName = employeeName;

        if (isDirty) {
            meta().markDirty();
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, String> pEmployeeName() {
        return new SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, String>(InspectionFirstSignatureImpl.this, InspectionFirstSignatureMeta.employeeName) {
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

    @Nullable
    @Override
    public Boolean isDesignedPerson() {
        return isDesignedPerson;
    }

    @Override
    public void setIsDesignedPerson(@Nullable Boolean isDesignedPerson) {
        boolean isDirty = false;
        if (InspectionFirstSignatureImpl.this.isDesignedPerson == null || isDesignedPerson == null) {
            // This branch is reached only when at least one side is null, so the reference
            // comparison here acts purely as a null check: null to FALSE is dirty, null to null is
            // not.
            if (InspectionFirstSignatureImpl.this.isDesignedPerson != isDesignedPerson) {
                isDirty = true;
            }
        } else {
            isDirty = !isDesignedPerson.equals(InspectionFirstSignatureImpl.this.isDesignedPerson);
        }

        InspectionFirstSignatureImpl.this.isDesignedPerson = isDesignedPerson;

        if (isDirty) {
            meta().markDirty();
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, Boolean> pIsDesignedPerson() {
        return new SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, Boolean>(InspectionFirstSignatureImpl.this, InspectionFirstSignatureMeta.isDesignedPerson) {
            @Override
            public Boolean getValue() {
                return model.isDesignedPerson();
            }

            @Override
            public void setValue(Boolean value) {
                modelImpl.setIsDesignedPerson(value);
            }
        };
    }

    @Nullable
    @Override
    public String imageUrl() {
        return imageUrl;
    }

    /**
     * cachedImageUrl in the base class is derived from this value on every read, so a change here
     * changes that result with no extra invalidation.
     */
    @Override
    public void setImageUrl(@Nullable String imageUrl) {
        boolean isDirty = false;
        if (InspectionFirstSignatureImpl.this.imageUrl == null || imageUrl == null) {
            if (InspectionFirstSignatureImpl.this.imageUrl != imageUrl) {
                isDirty = true;
            }
        } else {
            isDirty = !imageUrl.equals(InspectionFirstSignatureImpl.this.imageUrl);
        }

        InspectionFirstSignatureImpl.this.imageUrl = imageUrl;

        if (isDirty) {
            meta().markDirty();
        }
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, String> pImageUrl() {
        return new SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, String>(InspectionFirstSignatureImpl.this, InspectionFirstSignatureMeta.imageUrl) {
            @Override
            public String getValue() {
                return model.imageUrl();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setImageUrl(value);
            }
        };
    }

    /**
     * <pre>Field: inspection</pre>
     */
    @Nullable
    @Override
    public JsonApiLazyRef<Inspection> inspection() {
        return inspection;
    }

    /**
     * Compares references with JsonApiLazyRef.equals but stores the given reference itself, unlike
     * copyFrom, which stores a newCopy.
     */
    public void setInspection(@Nullable JsonApiLazyRef<Inspection> inspection) {
        boolean isDirty = false;
        if (InspectionFirstSignatureImpl.this.inspection == null || inspection == null) {
            if (InspectionFirstSignatureImpl.this.inspection != inspection) {
                isDirty = true;
            }
        } else {
            isDirty = !inspection.equals(InspectionFirstSignatureImpl.this.inspection);
        }

        InspectionFirstSignatureImpl.this.inspection = inspection;

        if (isDirty) {
            meta().markDirty();
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, JsonApiLazyRef<Inspection>> pInspection() {
        return new SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, JsonApiLazyRef<Inspection>>(InspectionFirstSignatureImpl.this, InspectionFirstSignatureMeta.inspection) {
            @Override
            public JsonApiLazyRef<Inspection> getValue() {
                return model.inspection();
            }

            @Override
            public void setValue(JsonApiLazyRef<Inspection> value) {
                modelImpl.setInspection(value);
            }
        };
    }

    // ----------------------------------------
    // Object methods
    // ----------------------------------------
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // instance, even with identical values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        InspectionFirstSignature that = (InspectionFirstSignature) o;

        // Compared through the accessors; date() returns copies, but Date.equals compares the
        // instant, so equal dates match. employeePictureUrl and meta flags are not part of
        // equality.
        if (date() != null ? !date().equals(that.date()) : that.date() != null) {
            return false;
        }
        if (employeeName() != null ? !employeeName().equals(that.employeeName()) : that.employeeName() != null) {
            return false;
        }
        if (isDesignedPerson() != null ? !isDesignedPerson().equals(that.isDesignedPerson()) : that.isDesignedPerson() != null) {
            return false;
        }
        if (imageUrl() != null ? !imageUrl().equals(that.imageUrl()) : that.imageUrl() != null) {
            return false;
        }
        if (inspection() != null ? !inspection().equals(that.inspection()) : that.inspection() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same five properties in the same order as equals, with each step
        // multiplying by 31, and a null counting as 0. Equal models therefore hash equally.
        int result = date() != null ? date().hashCode() : 0;
        result = 31 * result + (employeeName() != null ? employeeName().hashCode() : 0);
        result = 31 * result + (isDesignedPerson() != null ? isDesignedPerson().hashCode() : 0);
        result = 31 * result + (imageUrl() != null ? imageUrl().hashCode() : 0);
        result = 31 * result + (inspection() != null ? inspection().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so the date is printed without being copied.
        return "InspectionFirstSignature{" +
                "date=" + date +
                ", employeeName=" + employeeName +
                ", isDesignedPerson=" + isDesignedPerson +
                ", imageUrl=" + imageUrl +
                ", inspection=" + inspection +
                '}';
    }

    // ----------------------------------------
    // Model methods
    // ----------------------------------------
    @SuppressWarnings({"ConstantConditions", "MismatchedQueryAndUpdateOfCollection"})
    @Nonnull
    public InspectionFirstSignature validateNonnull() {
        // Nothing is added to this list, so the check never throws and the instance is returned as
        // is.
        final List<String> nullNonnullFields = new ArrayList<String>();
        if (!nullNonnullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullNonnullFields, ", "));
        }
        return this;
    }

    @Nonnull
    public static InspectionFirstSignatureImpl.Builder builder() {
        return new InspectionFirstSignatureImpl.Builder();
    }

    @Nonnull
    public static InspectionFirstSignatureImpl.Builder builder(@Nonnull InspectionFirstSignature from) {
        return new InspectionFirstSignatureImpl.Builder(from);
    }

    public InspectionFirstSignatureImpl applyDefaults() {
        // No defaults are applied; returning this lets build() and the mapper chain the call.
        return this;
    }

    @Nonnull
    @Override
    public InspectionFirstSignatureMeta meta() {
        return _meta;
    }

    @Override
    @Nonnull
    public InspectionFirstSignatureImpl newCopy() {
        // Goes through the copy constructor, so the copy also takes this model's new and dirty
        // flags.
        return new InspectionFirstSignatureImpl(this);
    }

    @Override
    public void copyFrom(@Nonnull InspectionFirstSignature from) {
        // Fields are written directly, bypassing the setters, so no markDirty happens here; the
        // dirty and new state comes from the source meta copied on the last line.
        // employeePictureUrl is not copied.
        InspectionFirstSignatureImpl.this.date = from.date();
        InspectionFirstSignatureImpl.this.employeeName = from.employeeName();
        InspectionFirstSignatureImpl.this.isDesignedPerson = from.isDesignedPerson();
        InspectionFirstSignatureImpl.this.imageUrl = from.imageUrl();
        // newCopy gives this model its own reference object, so the two models do not share one
        // inspection reference.
        InspectionFirstSignatureImpl.this.inspection = from.inspection() == null ? null : from.inspection().newCopy();
        _meta.copyFrom(from.meta());
    }

    public static class Builder {
        /**
         * build() returns this same instance, so calling setters on the builder after build also
         * changes the object already returned.
         */
        private final InspectionFirstSignatureImpl instance;

        public Builder() {
            // A fresh instance is flagged as new, and each value set through the builder that
            // differs from null marks it dirty.
            this.instance = new InspectionFirstSignatureImpl();
        }

        public Builder(@Nonnull InspectionFirstSignature from) {
            // Starts from a full copy of the source, including its meta flags, so only the builder
            // calls after this change it.
            this.instance = new InspectionFirstSignatureImpl(from);
        }

        public InspectionFirstSignatureImpl.Builder date(@Nullable Date date) {
            // Goes through the setter rather than the field, so the builder keeps the dirty
            // tracking and defensive date copy.
            instance.setDate(date);
            return this;
        }

        public InspectionFirstSignatureImpl.Builder employeeName(@Nullable String employeeName) {
            instance.setEmployeeName(employeeName);
            return this;
        }

        public InspectionFirstSignatureImpl.Builder isDesignedPerson(@Nullable Boolean isDesignedPerson) {
            instance.setIsDesignedPerson(isDesignedPerson);
            return this;
        }

        public InspectionFirstSignatureImpl.Builder imageUrl(@Nullable String imageUrl) {
            instance.setImageUrl(imageUrl);
            return this;
        }

        public InspectionFirstSignatureImpl.Builder inspection(@Nullable JsonApiLazyRef<Inspection> inspection) {
            instance.setInspection(inspection);
            return this;
        }

        @Nonnull
        public InspectionFirstSignatureImpl build() {
            return instance.applyDefaults();
        }
    }
}
