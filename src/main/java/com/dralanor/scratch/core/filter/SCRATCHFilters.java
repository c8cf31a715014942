/*
 * Static factory of filters. The present and true filters come from shared instances, while
 * isEqualTo builds a new equality filter on each call.
 */
package com.dralanor.scratch.core.filter;

import com.dralanor.scratch.core.event.SCRATCHOptional;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Factory of the common filters.
 */
@ParametersAreNonnullByDefault
public final class SCRATCHFilters {

    private SCRATCHFilters() {
    }

    /**
     * Lets through the optionals that hold a value.
     */
    @Nonnull
    public static <T> SCRATCHFilter<SCRATCHOptional<T>> isPresent() {
        // The same shared instance is returned whatever T is, so callers get no distinct filter
        // per type.
        return SCRATCHIsPresentFilter.sharedInstance();
    }

    /**
     * Lets through the true values.
     */
    @Nonnull
    public static SCRATCHFilter<Boolean> isTrue() {
        return SCRATCHIsTrueFilter.sharedInstance();
    }

    /**
     * Lets through the values equal to the expected one.
     */
    @Nonnull
    public static <T> SCRATCHFilter<T> isEqualTo(@Nullable T expectedValue) {
        // A one-element list lets the any-of filter act as an equality test. singletonList accepts
        // null, so isEqualTo(null) passes null on as the expected value.
        return new SCRATCHIsEqualToAnyOfFilter<>(Collections.singletonList(expectedValue));
    }
}
