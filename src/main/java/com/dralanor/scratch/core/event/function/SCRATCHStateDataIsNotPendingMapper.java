/*
 * Maps a SCRATCHStateData of any payload type to the negation of isPending, using one stateless
 * instance returned by sharedInstance.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.event.SCRATCHStateData;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHStateDataIsNotPendingMapper implements SCRATCHSerializableFunction<SCRATCHStateData<?>, Boolean> {
    /**
     * Wildcard typing lets this one object accept state data of every payload type.
     */
    private final static SCRATCHFunction<SCRATCHStateData<?>, Boolean> sharedInstance = new SCRATCHStateDataIsNotPendingMapper();

    private SCRATCHStateDataIsNotPendingMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final SCRATCHStateData<?> value) {
        // Both success and error states give true here; only pending state data gives false, as
        // reported by isPending.
        return !value.isPending();
    }

    @Nonnull
    public static SCRATCHFunction<SCRATCHStateData<?>, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
