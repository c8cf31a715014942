/*
 * Maps a SCRATCHStateData of any payload type to whether it represents success, using one
 * stateless instance returned by sharedInstance.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.event.SCRATCHStateData;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHStateDataIsSuccessMapper implements SCRATCHSerializableFunction<SCRATCHStateData<?>, Boolean> {
    /**
     * Wildcard typing lets this single object accept state data of every payload type without
     * casts.
     */
    private final static SCRATCHFunction<SCRATCHStateData<?>, Boolean> sharedInstance = new SCRATCHStateDataIsSuccessMapper();

    private SCRATCHStateDataIsSuccessMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final SCRATCHStateData<?> value) {
        // Delegates wholly to isSuccess; a pending or error state gives whatever that method
        // reports, not a value decided here.
        return value.isSuccess();
    }

    @Nonnull
    public static SCRATCHFunction<SCRATCHStateData<?>, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
