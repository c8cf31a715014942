/*
 * Passes a collection only when it holds every expected value, copied once into a HashSet so later
 * changes to the caller's collection have no effect.
 */
package com.dralanor.scratch.core.filter;

import java.util.Collection;
import java.util.HashSet;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHContainsAllFilter<T> implements SCRATCHFilter<Collection<? extends T>> {
    @Nonnull
    private final Collection<T> expectedValues;

    SCRATCHContainsAllFilter(Collection<T> expectedValues) {
        this.expectedValues = new HashSet<>(expectedValues);
    }

    @Override
    public boolean passesFilter(Collection<? extends T> data) {
        // An empty expected set passes any collection.
        return data.containsAll(expectedValues);
    }
}
