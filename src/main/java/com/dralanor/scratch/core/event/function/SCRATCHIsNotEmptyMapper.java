/*
 * Maps a collection to true when it holds at least one element, using one stateless instance
 * shared across all element types.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsNotEmptyMapper<T> implements SCRATCHSerializableFunction<Collection<? extends T>, Boolean> {
    /**
     * Raw declaration lets sharedInstance return this one object under any T.
     */
    private static final SCRATCHFunction sharedInstance = new SCRATCHIsNotEmptyMapper<>();

    private SCRATCHIsNotEmptyMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final Collection<? extends T> collection) {
        // An empty collection gives false; one with a single element gives true.
        return !collection.isEmpty();
    }

    @Nonnull
    public static <T> SCRATCHFunction<Collection<? extends T>, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
