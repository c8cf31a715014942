/*
 * Maps a nullable Boolean to true only when it is exactly false, through one shared stateless
 * instance.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsFalseMapper implements SCRATCHSerializableFunction<Boolean, Boolean> {
    private final static SCRATCHFunction<Boolean, Boolean> sharedInstance = new SCRATCHIsFalseMapper();

    private SCRATCHIsFalseMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final @Nullable Boolean value) {
        // The null check comes first so unboxing never meets null: null gives false, true gives
        // false, and only false gives true.
        return value != null && !value;
    }

    @Nonnull
    public static SCRATCHFunction<Boolean, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
