/*
 * Declares the property descriptors for TruckSummaryImpl: key, inspections and truck. Each
 * descriptor pairs a property name with its getter name, setter name and raw value class. The
 * constructor hands the shared propertyFields list to the base meta class.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TruckSummaryMeta extends SCRATCHBaseModelMeta<TruckSummaryImpl> {
    public TruckSummaryMeta(TruckSummaryImpl modelInstanceImpl, boolean registerProperties, boolean threadSafe) {
        super(modelInstanceImpl, registerProperties, threadSafe, propertyFields);
    }

    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<JsonApiKey<TruckSummary>> key = new SCRATCHModelProperty<>("key", "key", "setKey", JsonApiKey.class);

    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<JsonApiLazyList<Inspection>> inspections = new SCRATCHModelProperty<>("inspections", "inspections", "setInspections", JsonApiLazyList.class);

    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<JsonApiLazyRef<Truck>> truck = new SCRATCHModelProperty<>("truck", "truck", "setTruck", JsonApiLazyRef.class);

    /**
     * Static fields initialize in the order they are written, so this list must stay below key,
     * inspections and truck, or it would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(new SCRATCHModelProperty[]{
            key, inspections, truck
    }));
}
