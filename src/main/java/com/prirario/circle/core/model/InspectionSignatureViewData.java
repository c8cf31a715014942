/*
 * Contract for the data behind an inspection signature screen: a non-null legal disclaimer, a
 * nullable employee name, picture URL and image URL, the date as both text and Date, and a Boolean
 * flag. Values that change are also exposed as SCRATCH property instances. pIsDesignedPerson and
 * pImageUrl are mutable and pair with setIsDesignedPerson and setImageUrl, while pEmployeeName and
 * pCachedImageUrl are read-only.
 */
package com.prirario.circle.core.model;

import com.prirario.circle.core.LocalizedString;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface InspectionSignatureViewData {
    @Nonnull
    LocalizedString legalDisclaimer();

    @Nullable
    String employeeName();

    @Nullable
    String dateString();

    @Nullable
    Date date();

    @Nullable
    String employeePictureUrl();

    @Nonnull
    SCRATCHModelPropertyInstance<? extends InspectionSignatureViewData, String> pEmployeeName();

    @Nullable
    Boolean isDesignedPerson();

    @Nonnull
    SCRATCHModelMutablePropertyInstance<? extends InspectionSignatureViewData, ? extends InspectionSignatureViewData, Boolean> pIsDesignedPerson();

    void setIsDesignedPerson(@Nullable Boolean value);

    @Nullable
    String imageUrl();

    void setImageUrl(@Nullable String image);

    @Nullable
    String cachedImageUrl();

    @Nonnull
    SCRATCHModelPropertyInstance<? extends InspectionSignatureViewData, String> pCachedImageUrl();

    @Nonnull
    SCRATCHModelMutablePropertyInstance<? extends InspectionSignatureViewData, ? extends InspectionSignatureViewData, String> pImageUrl();

    /**
     * Returns a primitive boolean, so unlike isDesignedPerson this option has no null state.
     */
    boolean showDesignatedOption();

    @Nonnull
    Employee employeeView();

    void changeEmployee(@Nonnull Employee employee);
}
