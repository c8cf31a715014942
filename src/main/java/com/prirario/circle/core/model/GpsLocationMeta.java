/*
 * Static descriptors for the two GPS coordinates. They are exposed in a fixed
 * longitude-then-latitude list and passed to the base meta class along with the model and its two
 * flags.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GpsLocationMeta extends SCRATCHBaseModelMeta<GpsLocationImpl> {
    public static final SCRATCHModelProperty<Double> longitude = new SCRATCHModelProperty<>("longitude", "longitude", "setLongitude", Double.class);
    public static final SCRATCHModelProperty<Double> latitude = new SCRATCHModelProperty<>("latitude", "latitude", "setLatitude", Double.class);

    /**
     * A read-only list that keeps longitude before latitude, the same order GpsLocationImpl uses
     * in equals and hashCode.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            longitude,
            latitude
    ));

    public GpsLocationMeta(GpsLocationImpl model, boolean nonnullOnly, boolean onlyModifiedFields) {
        super(model, nonnullOnly, onlyModifiedFields, propertyFields);
    }
}
