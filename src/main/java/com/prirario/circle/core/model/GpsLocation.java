/*
 * Abstract, serializable read contract for a position given as nullable longitude and latitude
 * values.
 */
package com.prirario.circle.core.model;

import java.io.Serializable;

import javax.annotation.Nullable;

public abstract class GpsLocation implements Serializable {
    @Nullable
    public abstract Double longitude();
    @Nullable
    public abstract Double latitude();

    public GpsLocation () {
        super();
    }
}
