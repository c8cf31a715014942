/*
 * Tests that an incoming value differs from every member of a set fixed at construction, by
 * negating a HashSet lookup.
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
final class SCRATCHIsNotEqualToAnyOfMapper<T> implements SCRATCHSerializableFunction<T, Boolean> {
    private final Collection<T> expectedValues;

    SCRATCHIsNotEqualToAnyOfMapper(final Collection<T> expectedValues) {
        // Copied so later edits to the caller's collection leave results unchanged.
        this.expectedValues = new HashSet<>(expectedValues);
    }

    @Nonnull
    @Override
    public Boolean apply(final T value) {
        // With expected {"a", "b"}, input "c" gives true and "a" gives false; an empty set gives
        // true for all input.
        return !expectedValues.contains(value);
    }
}
