/*
 * Passes a value equal, by equals and hashCode, to one of the expected values, which are copied
 * into a HashSet at construction.
 */
package com.dralanor.scratch.core.filter;

import java.util.Collection;
import java.util.HashSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsEqualToAnyOfFilter<T> implements SCRATCHFilter<T> {
    @Nonnull
    private final Collection<T> expectedValues;

    SCRATCHIsEqualToAnyOfFilter(Collection<T> expectedValues) {
        this.expectedValues = new HashSet<>(expectedValues);
    }

    @Override
    public boolean passesFilter(@Nullable T data) {
        // Null passes only if null was among the expected values.
        return expectedValues.contains(data);
    }
}
