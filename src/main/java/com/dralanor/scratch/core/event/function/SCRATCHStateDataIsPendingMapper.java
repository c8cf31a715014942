/*
 * Maps a SCRATCHStateData of any payload type to whether it is still pending, using one stateless
 * instance returned by sharedInstance.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.event.SCRATCHStateData;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHStateDataIsPendingMapper implements SCRATCHSerializableFunction<SCRATCHStateData<?>, Boolean> {
    /**
     * Wildcard typing lets this single object accept state data of every payload type without
     * casts.
     */
    private final static SCRATCHFunction<SCRATCHStateData<?>, Boolean> sharedInstance = new SCRATCHStateDataIsPendingMapper();

    private SCRATCHStateDataIsPendingMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final SCRATCHStateData<?> value) {
        // Delegates wholly to isPending; pairs with the not-pending mapper, which returns the
        // exact negation for the same input.
        return value.isPending();
    }

    @Nonnull
    public static SCRATCHFunction<SCRATCHStateData<?>, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
