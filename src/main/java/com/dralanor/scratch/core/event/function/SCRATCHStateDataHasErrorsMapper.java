/*
 * Maps a SCRATCHStateData of any payload type to whether it reports errors, using one stateless
 * instance returned by sharedInstance.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.event.SCRATCHStateData;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHStateDataHasErrorsMapper implements SCRATCHSerializableFunction<SCRATCHStateData<?>, Boolean> {
    /**
     * Typed with a wildcard so one object accepts state data of every payload type without casts.
     */
    private final static SCRATCHFunction<SCRATCHStateData<?>, Boolean> sharedInstance = new SCRATCHStateDataHasErrorsMapper();

    private SCRATCHStateDataHasErrorsMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final SCRATCHStateData<?> value) {
        // The decision is delegated wholly to hasErrors, so pending or successful state data gets
        // whatever answer that method gives.
        return value.hasErrors();
    }

    @Nonnull
    public static SCRATCHFunction<SCRATCHStateData<?>, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
