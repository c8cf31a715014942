/*
 * Mutable GPS location with nullable latitude and longitude, filled through setters, the Builder,
 * copyFrom or GpsLocationMapper. The setters only assign, so unlike the employee model this class
 * publishes no change events. Property instances from pLatitude and pLongitude read through the
 * accessors and write through these setters. Equality and hashing compare the two coordinates by
 * value.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GpsLocationImpl extends GpsLocation implements SCRATCHMutableCopyable<GpsLocation> {
    @Nullable
    Double latitude;
    @Nullable
    Double longitude;


    public GpsLocationImpl(GpsLocation model) {
        this();
        copyFrom(model);
    }

    public GpsLocationImpl() {
        super();
    }

    public void setLatitude(@Nullable Double latitude) {
        // A plain assignment with no comparison or notification; any value, including null or NaN,
        // is stored as given.
        this.latitude = latitude;
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<GpsLocation, GpsLocationImpl, Double> pLatitude() {
        // Each call returns a new property instance bound to this location; setValue delegates to
        // setLatitude.
        return new SCRATCHModelMutablePropertyInstance<GpsLocation, GpsLocationImpl, Double>(this, GpsLocationMeta.latitude) {
            @Override
            public Double getValue() {
                return model.latitude();
            }

            @Override
            public void setValue(Double value) {
                modelImpl.setLatitude(value);
            }
        };
    }

    public void setLongitude(@Nullable Double longitude) {
        this.longitude = longitude;
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<GpsLocation, GpsLocationImpl, Double> pLongitude() {
        return new SCRATCHModelMutablePropertyInstance<GpsLocation, GpsLocationImpl, Double>(this, GpsLocationMeta.longitude) {
            @Override
            public Double getValue() {
                return model.longitude();
            }

            @Override
            public void setValue(Double value) {
                modelImpl.setLongitude(value);
            }
        };
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another GpsLocationImpl can be equal, because the classes must match exactly.
        if (o == null || getClass() != o.getClass()) return false;

        GpsLocation that = (GpsLocation) o;

        // Double.equals compares bit patterns, so NaN equals NaN, while 0.0 and -0.0 are unequal.
        if (longitude() != null ? !longitude().equals(that.longitude()) : that.longitude() != null) return false;
        if (latitude() != null ? !latitude().equals(that.latitude()) : that.latitude() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Longitude is hashed first, then latitude, with null counted as 0; for example, both
        // coordinates null gives 0.
        int result = longitude() != null ? longitude().hashCode() : 0;
        result = 31 * result + (latitude() != null ? latitude().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly, printing null for an unset coordinate.
        return "GpsLocation{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
        "}";
    }

    @Nonnull
    public GpsLocation validateNonnull() {
        // No field name is ever added here, so the instance is always returned unchanged.
        final List<String> nullFields = new ArrayList<>();
        if(!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public GpsLocationImpl newCopy() {
        // The copy shares the immutable Double boxes, so later setter calls on either object leave
        // the other untouched.
        final GpsLocationImpl copy = new GpsLocationImpl();
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public void copyFrom(@Nonnull GpsLocation model) {
        // Assigns the fields directly instead of calling the setters; model must be non-null,
        // because its accessors are called right away.
        this.longitude = model.longitude();
        this.latitude = model.latitude();
    }


    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull GpsLocation prototype) {
        return new Builder(prototype);
    }

    public static class Builder {
        /**
         * Same single-instance pattern as the employee builder: build returns this object, so
         * later builder calls keep modifying it.
         */
        private final GpsLocationImpl instance;

        public Builder() {
            instance = new GpsLocationImpl();
        }

        public Builder(@Nonnull GpsLocation prototype) {
            instance = new GpsLocationImpl(prototype);
        }

        public Builder longitude(@Nullable Double longitude) {
            instance.setLongitude(longitude);
            return this;
        }
        public Builder latitude(@Nullable Double latitude) {
            instance.setLatitude(latitude);
            return this;
        }
        @Nonnull
        public GpsLocationImpl build() {
            return instance.applyDefaults();
        }
    }

    /**
     * Assigns nothing and returns this, as build and GpsLocationMapper.toObject expect.
     */
    public GpsLocationImpl applyDefaults() {
        return this;
    }

    @Nullable
    @Override
    public Double latitude() {
        return latitude;
    }

    @Nullable
    @Override
    public Double longitude() {
        return longitude;
    }
}
