/*
 * Maps a collection to true when it has no elements, using one stateless instance shared across
 * all element types.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsEmptyMapper<T> implements SCRATCHSerializableFunction<Collection<? extends T>, Boolean> {
    /**
     * Declared raw so sharedInstance can return this same object under any T; apply relies only on
     * the collection's own isEmpty.
     */
    private static final SCRATCHFunction sharedInstance = new SCRATCHIsEmptyMapper<>();

    private SCRATCHIsEmptyMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final Collection<? extends T> collection) {
        return collection.isEmpty();
    }

    @Nonnull
    public static <T> SCRATCHFunction<Collection<? extends T>, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
