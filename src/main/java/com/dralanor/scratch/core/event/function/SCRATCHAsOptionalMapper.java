/*
 * Wraps each incoming value in a SCRATCHOptional through ofNullable, so a null input is accepted
 * rather than rejected. One stateless instance is created when the class loads and sharedInstance
 * hands it out for every element type.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHAsOptionalMapper<T> implements SCRATCHSerializableFunction<T, SCRATCHOptional<T>> {
    /**
     * Declared raw so the one object can be returned under any T, since apply keeps no per-type
     * state.
     */
    private static final SCRATCHFunction sharedInstance = new SCRATCHAsOptionalMapper<>();

    private SCRATCHAsOptionalMapper() {
    }

    @Nonnull
    @Override
    public SCRATCHOptional<T> apply(final T value) {
        return SCRATCHOptional.ofNullable(value);
    }

    @Nonnull
    public static <T> SCRATCHFunction<T, SCRATCHOptional<T>> sharedInstance() {
        return sharedInstance;
    }
}
