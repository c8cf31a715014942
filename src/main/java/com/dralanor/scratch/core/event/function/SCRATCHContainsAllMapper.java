/*
 * Tests whether an incoming collection holds every value from a fixed set captured at
 * construction, answering true only when none of them is missing.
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
final class SCRATCHContainsAllMapper<T> implements SCRATCHSerializableFunction<Collection<? extends T>, Boolean> {
    private final Collection<T> expectedValues;

    SCRATCHContainsAllMapper(final Collection<T> expectedValues) {
        // Copying into a HashSet drops duplicates and detaches the mapper from later edits to the
        // caller's collection; an empty set makes apply return true for any input.
        this.expectedValues = new HashSet<>(expectedValues);
    }

    @Nonnull
    @Override
    public Boolean apply(final Collection<? extends T> collection) {
        return collection.containsAll(expectedValues);
    }
}
