/*
 * Defines the signature-specific behaviour of a first inspection signature on top of stored
 * properties that a subclass supplies. dateString and cachedImageUrl are derived on every read,
 * from date() and from imageUrl() through the ImageController in CoreScope. employeeView and
 * changeEmployee reach through the lazy inspection reference to that inspection's employee and
 * fall back to the stored employeeName. employeePictureUrl lives only in this class, outside the
 * dirty tracking, copying and equality of the implementation.
 */
package com.prirario.circle.core.model;

import com.prirario.circle.core.CoreScope;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.utils.TimeUtils;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyRefFromObject;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class InspectionFirstSignature implements InspectionSignatureViewData, SCRATCHModelWithMeta, Serializable {

    /**
     * Set only through setEmployeePictureUrl, which does not call markDirty, and it is not copied
     * by copyFrom or compared by equals.
     */
    @Nullable
    private String employeePictureUrl;

    @Nullable
    @Override
    public abstract Date date();

    @Nullable
    @Override
    public String dateString() {
        // date() is read on each call, so the string follows any later change to the date.
        return TimeUtils.formatDate(date());
    }

    @Nullable
    @Override
    public abstract String employeeName();

    @Override
    @Nonnull
    public abstract SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, String> pEmployeeName();

    @Nullable
    @Override
    public String employeePictureUrl() {
        return employeePictureUrl;
    }

    public void setEmployeePictureUrl(@Nullable final String employeePictureUrl) {
        this.employeePictureUrl = employeePictureUrl;
    }

    @Override
    @Nonnull
    public abstract SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, Boolean> pIsDesignedPerson();

    @Override
    @Nullable
    public abstract Boolean isDesignedPerson();

    @Nullable
    @Override
    public abstract String imageUrl();

    @Override
    @Nonnull
    public abstract SCRATCHModelMutablePropertyInstance<InspectionFirstSignature, InspectionFirstSignatureImpl, String> pImageUrl();

    @Nullable
    @Override
    public String cachedImageUrl() {
        // Returns null before touching CoreScope when there is no image URL, so the scope lookup
        // happens only for a non-null URL.
        final String imageUrl = imageUrl();
        if (imageUrl == null) {
            return null;
        }

        // Resolved from the global scope on every call, so an ImageController must be registered
        // there before a signature with an image URL is read.
        final ImageController imageController = CoreScope.get().get(ImageController.class);
        return imageController.cachedImage(imageUrl);
    }

    @Override
    @Nonnull
    public SCRATCHModelPropertyInstance<InspectionFirstSignature, String> pCachedImageUrl() {
        // Read-only property: only getValue is overridden, and it recomputes cachedImageUrl() each
        // time, matching the null setter name given to cachedImageUrl in the meta.
        return new SCRATCHModelPropertyInstance<InspectionFirstSignature, String>(this, InspectionFirstSignatureMeta.cachedImageUrl) {
            @Override
            public String getValue() {
                return model.cachedImageUrl();
            }
        };
    }

    @Nullable
    public abstract JsonApiLazyRef<Inspection> inspection();

    @Nonnull
    @Override
    public LocalizedString legalDisclaimer() {
        // The same acknowledgement text is returned for every first signature, whatever its stored
        // values.
        return LocalizedString.SIGNATURE_FIRST_LEGAL_ACKNOWLEDGEMENT;
    }

    @Override
    public boolean showDesignatedOption() {
        // Always true for this type, so every first signature offers the designated-person choice.
        return true;
    }

    @Nonnull
    @Override
    public Employee employeeView() {
        // Returns the inspection's own employee when both lazy references resolve; otherwise it
        // builds a detached Employee holding only employeeName(). For example, with no inspection
        // reference and the name "Ann", a new Employee named "Ann" is returned and no inspection
        // is changed.
        final Inspection inspection = inspection() == null ? null : inspection().get();
        if (inspection == null) {
            return EmployeeImpl.builder().name(employeeName()).build();
        }

        final JsonApiLazyRef<Employee> employeeRef = inspection.employee();
        final Employee employee = employeeRef == null ? null : employeeRef.get();
        if (employee == null) {
            return EmployeeImpl.builder().name(employeeName()).build();
        }

        return employee;
    }

    @Override
    public void changeEmployee(@Nonnull Employee employee) {
        // Does nothing when the inspection cannot be resolved. Otherwise it needs the inspection
        // to be an InspectionImpl and this object to be an InspectionFirstSignatureImpl, because
        // of the casts. An employee without a key clears the inspection's employee reference to
        // null, but its name is still copied into employeeName.
        final Inspection inspection = inspection() != null ? inspection().get() : null;
        if (inspection == null) {
            return;
        }

        ((InspectionImpl) inspection).setEmployee(employee.key() != null ? new JsonApiLazyRefFromObject<Employee>(employee.key(), employee) : null);
        ((InspectionFirstSignatureImpl) this).setEmployeeName(employee.name());
    }
}
