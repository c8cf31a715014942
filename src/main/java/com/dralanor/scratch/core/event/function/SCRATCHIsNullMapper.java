/*
 * Maps any value to true when it is null, using one stateless instance shared across all types.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsNullMapper<T> implements SCRATCHSerializableFunction<T, Boolean> {
    /**
     * Raw so the single object serves every T through sharedInstance.
     */
    private final static SCRATCHFunction sharedInstance = new SCRATCHIsNullMapper();

    private SCRATCHIsNullMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final @Nullable T value) {
        // Reference comparison only, so the value's own methods are never called.
        return value == null;
    }

    @Nonnull
    public static <T> SCRATCHFunction<T, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
