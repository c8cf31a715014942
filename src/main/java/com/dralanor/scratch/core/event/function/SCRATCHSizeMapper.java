/*
 * Maps any Collection to its element count, using one stateless instance shared across collection
 * types.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHSizeMapper<T extends Collection> implements SCRATCHSerializableFunction<T, Integer> {
    /**
     * Raw so sharedInstance can return this object under any T.
     */
    private static final SCRATCHFunction sharedInstance = new SCRATCHSizeMapper<>();

    private SCRATCHSizeMapper() {
    }

    @Nonnull
    @Override
    public Integer apply(final T collection) {
        // The bound on T guarantees size exists; the int is boxed, so an empty collection maps to
        // 0.
        return collection.size();
    }

    @Nonnull
    public static <T> SCRATCHFunction<T, Integer> sharedInstance() {
        return sharedInstance;
    }
}
