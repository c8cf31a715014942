/*
 * Maps a possibly null string to whether SCRATCHStringUtils treats it as not blank, through one
 * stateless instance returned by sharedInstance.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsNotBlankMapper implements SCRATCHSerializableFunction<String, Boolean> {
    private final static SCRATCHFunction<String, Boolean> sharedInstance = new SCRATCHIsNotBlankMapper();

    private SCRATCHIsNotBlankMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final @Nullable String value) {
        // The parameter is marked nullable, so null goes straight to isNotBlank, which alone
        // decides the answer for it.
        return SCRATCHStringUtils.isNotBlank(value);
    }

    @Nonnull
    public static SCRATCHFunction<String, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
