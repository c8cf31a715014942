/*
 * Describes each property of the signature model for the SCRATCH model layer. The five stored
 * properties name their setters. dateString, employeePictureUrl, cachedImageUrl and
 * showDesignatedOption name none, which marks them as values without a setter. propertyFields
 * lists all nine in a fixed order, and the constructor hands them to SCRATCHBaseModelMeta together
 * with the model and its new and dirty flags.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class InspectionFirstSignatureMeta extends SCRATCHBaseModelMeta<InspectionFirstSignatureImpl> {
    public static final SCRATCHModelProperty<Date> date = new SCRATCHModelProperty<Date>("date", "date", "setDate", Date.class);
    public static final SCRATCHModelProperty<String> employeeName = new SCRATCHModelProperty<String>("employeeName", "employeeName", "setEmployeeName", String.class);
    public static final SCRATCHModelProperty<Boolean> isDesignedPerson = new SCRATCHModelProperty<Boolean>("isDesignedPerson", "isDesignedPerson", "setIsDesignedPerson", Boolean.class);
    public static final SCRATCHModelProperty<String> imageUrl = new SCRATCHModelProperty<String>("imageUrl", "imageUrl", "setImageUrl", String.class);
    /**
     * A class literal cannot carry a type argument, so the raw JsonApiLazyRef class stands for the
     * parameterised type.
     */
    public static final SCRATCHModelProperty<JsonApiLazyRef<Inspection>> inspection = new SCRATCHModelProperty<JsonApiLazyRef<Inspection>>("inspection", "inspection", "setInspection", JsonApiLazyRef.class);

    /**
     * Null setter name: these values are computed or held outside the setters, and have no setter
     * method.
     */
    public static final SCRATCHModelProperty<String> dateString = new SCRATCHModelProperty<String>("dateString", "dateString", null, String.class);
    public static final SCRATCHModelProperty<String> employeePictureUrl = new SCRATCHModelProperty<String>("employeePictureUrl", "employeePictureUrl", null, String.class);
    public static final SCRATCHModelProperty<String> cachedImageUrl = new SCRATCHModelProperty<String>("cachedImageUrl", "cachedImageUrl", null, String.class);
    public static final SCRATCHModelProperty<Boolean> showDesignatedOption = new SCRATCHModelProperty<>("showDesignatedOption", "showDesignatedOption", null, Boolean.class);

    /**
     * Fixed and unmodifiable, and shared by every meta instance.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            date,
            employeeName,
            isDesignedPerson,
            imageUrl,
            inspection,
            dateString,
            employeePictureUrl,
            cachedImageUrl,
            showDesignatedOption
            ));

    /**
     * Model meta creation.
     */
    public InspectionFirstSignatureMeta(InspectionFirstSignatureImpl model, boolean isNew, boolean isDirty) {
        // The model and flags are handed to the base meta; the implementation passes true and
        // false for a fresh instance.
        super(model, isNew, isDirty, propertyFields);
    }
}
