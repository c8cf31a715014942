/*
 * Extracts the payload from a SCRATCHStateData, through one stateless instance shared across all
 * payload types.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.event.SCRATCHStateData;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHStateDataGetDataMapper<T> implements SCRATCHSerializableFunction<SCRATCHStateData<T>, T> {
    /**
     * Raw so the single object serves every payload type through sharedInstance.
     */
    private static final SCRATCHFunction sharedInstance = new SCRATCHStateDataGetDataMapper<>();

    private SCRATCHStateDataGetDataMapper() {
    }

    @Override
    public T apply(final SCRATCHStateData<T> value) {
        return value.getData();
    }

    @Nonnull
    public static <T> SCRATCHFunction<SCRATCHStateData<T>, T> sharedInstance() {
        return sharedInstance;
    }
}
