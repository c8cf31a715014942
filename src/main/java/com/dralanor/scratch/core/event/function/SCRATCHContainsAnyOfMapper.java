/*
 * Reports whether an incoming collection shares at least one value with a fixed set of expected
 * values captured at construction.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.Collection;
import java.util.HashSet;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
final class SCRATCHContainsAnyOfMapper<T> implements SCRATCHSerializableFunction<Collection<? extends T>, Boolean> {
    private final Collection<T> expectedValues;

    SCRATCHContainsAnyOfMapper(final Collection<T> expectedValues) {
        // Copied into a HashSet so later edits to the caller's collection do not change results,
        // and duplicates are checked once.
        this.expectedValues = new HashSet<>(expectedValues);
    }

    @Nonnull
    @Override
    public Boolean apply(final Collection<? extends T> collection) {
        // Stops at the first match; with expected {1, 2} and input [2, 5] it returns true on
        // reaching 2.
        for (T expectedValue : expectedValues) {
            if (collection.contains(expectedValue)) {
                return true;
            }
        }
        // Reached when no expected value is found, which includes every call when the expected set
        // is empty.
        return false;
    }
}
