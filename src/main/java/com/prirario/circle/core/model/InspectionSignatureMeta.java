/*
 * Declares the property descriptors of the signature model and binds each model instance's dirty
 * tracking to them. Each descriptor carries a name, a second name, a setter name and a value
 * class. Descriptors with a null setter name are never set directly; InspectionSignatureImpl
 * announces dateString, cachedImageUrl and employeePictureUrl only together with date, imageUrl
 * and employee changes.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class InspectionSignatureMeta extends SCRATCHBaseModelMeta<InspectionSignatureImpl> {
    public InspectionSignatureMeta(InspectionSignatureImpl model, boolean dirtyStateEnabled, boolean readOnly) {
        // propertyFields is static, so it is fully built at class initialization, before any
        // constructor passes it to the base meta, even though it is declared further down.
        super(model, dirtyStateEnabled, readOnly, propertyFields);
    }

    /**
     * Raw constructor calls pass JsonApiKey.class because a class literal cannot carry a type
     * argument; the generic field type restores it for callers.
     */
    public static final SCRATCHModelProperty<JsonApiKey<InspectionSignature>> key = new SCRATCHModelProperty("key", "key", "setKey", JsonApiKey.class);
    public static final SCRATCHModelProperty<Date> date = new SCRATCHModelProperty("date", "date", "setDate", Date.class);
    public static final SCRATCHModelProperty<String> employeeName = new SCRATCHModelProperty("employeeName", "employeeName", "setEmployeeName", String.class);
    public static final SCRATCHModelProperty<String> employeePictureUrl = new SCRATCHModelProperty("employeePictureUrl", "employeePictureUrl", null, String.class);
    public static final SCRATCHModelProperty<String> imageUrl = new SCRATCHModelProperty("imageUrl", "imageUrl", "setImageUrl", String.class);
    public static final SCRATCHModelProperty<JsonApiKey<Inspection>> inspection = new SCRATCHModelProperty("inspection", "inspection", "setInspection", JsonApiKey.class);
    public static final SCRATCHModelProperty<JsonApiLazyRef<Employee>> employee = new SCRATCHModelProperty("employee", "employee", "setEmployee", JsonApiLazyRef.class);
    public static final SCRATCHModelProperty<String> dateString = new SCRATCHModelProperty("dateString", "dateString", null, String.class);
    public static final SCRATCHModelProperty<Boolean> isDesignedPerson = new SCRATCHModelProperty("isDesignedPerson", "isDesignedPerson", "setIsDesignedPerson", Boolean.class);
    public static final SCRATCHModelProperty<String> cachedImageUrl = new SCRATCHModelProperty("cachedImageUrl", "cachedImageUrl", null, String.class);
    /**
     * Has no setter and is not named in any change event raised by InspectionSignatureImpl.
     */
    public static final SCRATCHModelProperty<Boolean> showDesignatedOption = new SCRATCHModelProperty("showDesignatedOption", "showDesignatedOption", null, Boolean.class);

    /**
     * Unmodifiable list of all eleven descriptors in declaration order, including the four without
     * a setter.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
        key,
        date,
        employeeName,
        employeePictureUrl,
        imageUrl,
        inspection,
        employee,
        dateString,
        isDesignedPerson,
        cachedImageUrl,
        showDesignatedOption
    ));
}
