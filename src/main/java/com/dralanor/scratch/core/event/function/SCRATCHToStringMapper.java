/*
 * Converts any value to its string form through String.valueOf, using one stateless instance
 * shared across all element types.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHToStringMapper<T> implements SCRATCHSerializableFunction<T, String> {

    private static final SCRATCHFunction sharedInstance = new SCRATCHToStringMapper();

    private SCRATCHToStringMapper() {
    }

    @Nonnull
    @Override
    public String apply(@Nullable T obj) {
        // String.valueOf turns a null input into the text "null" instead of throwing, which keeps
        // the non-null result promise.
        return String.valueOf(obj);
    }

    @Nonnull
    @SuppressWarnings("unchecked")
    public static <T> SCRATCHFunction<T, String> sharedInstance() {
        return sharedInstance;
    }

}
