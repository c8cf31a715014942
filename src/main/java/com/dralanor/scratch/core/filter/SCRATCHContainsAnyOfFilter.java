/*
 * Passes a collection that holds at least one expected value; the values are copied into a
 * HashSet, so later changes to the caller's collection have no effect.
 */
package com.dralanor.scratch.core.filter;

import java.util.Collection;
import java.util.HashSet;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHContainsAnyOfFilter<T> implements SCRATCHFilter<Collection<? extends T>> {
    @Nonnull
    private final Collection<T> expectedValues;

    SCRATCHContainsAnyOfFilter(Collection<T> expectedValues) {
        this.expectedValues = new HashSet<>(expectedValues);
    }

    @Override
    public boolean passesFilter(Collection<? extends T> data) {
        // Stops at the first match; an empty expected set never enters the loop and fails every
        // input.
        for (T expectedValue : expectedValues) {
            if (data.contains(expectedValue)) {
                return true;
            }
        }
        return false;
    }
}
