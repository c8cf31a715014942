/*
 * Passes any value not equal to one of the expected values, which are copied into a HashSet so
 * lookups use equals and hashCode.
 */
package com.dralanor.scratch.core.filter;

import java.util.Collection;
import java.util.HashSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsNotEqualToAnyOfFilter<T> implements SCRATCHFilter<T> {
    @Nonnull
    private final Collection<T> expectedValues;

    SCRATCHIsNotEqualToAnyOfFilter(Collection<T> expectedValues) {
        this.expectedValues = new HashSet<>(expectedValues);
    }

    @Override
    public boolean passesFilter(@Nullable T data) {
        // Null passes unless null is one of the expected values.
        return !expectedValues.contains(data);
    }
}
