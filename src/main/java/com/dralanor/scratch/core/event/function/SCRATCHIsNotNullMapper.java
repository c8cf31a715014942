/*
 * Maps any value, null included, to true when it is non-null, using one stateless instance shared
 * across all types.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsNotNullMapper<T> implements SCRATCHSerializableFunction<T, Boolean> {
    /**
     * Raw so the single object can be handed out as SCRATCHFunction<T, Boolean> for any T.
     */
    private final static SCRATCHFunction sharedInstance = new SCRATCHIsNotNullMapper();

    private SCRATCHIsNotNullMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final @Nullable T value) {
        // Plain reference comparison, so no method of the value is ever called.
        return value != null;
    }

    @Nonnull
    public static <T> SCRATCHFunction<T, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
