/*
 * Maps a nullable Boolean to true only when it is exactly true, through one shared stateless
 * instance.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsTrueMapper implements SCRATCHSerializableFunction<Boolean, Boolean> {
    private final static SCRATCHFunction<Boolean, Boolean> sharedInstance = new SCRATCHIsTrueMapper();

    private SCRATCHIsTrueMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final @Nullable Boolean value) {
        // Null is tested before unboxing so it yields false instead of throwing: null gives false,
        // false gives false, true gives true.
        return value != null && value;
    }

    @Nonnull
    public static SCRATCHFunction<Boolean, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
