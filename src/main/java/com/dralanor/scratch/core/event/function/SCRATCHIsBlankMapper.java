/*
 * Maps a string to whether SCRATCHStringUtils counts it as blank, through one stateless instance
 * that sharedInstance returns to every caller.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsBlankMapper implements SCRATCHSerializableFunction<String, Boolean> {
    private final static SCRATCHFunction<String, Boolean> sharedInstance = new SCRATCHIsBlankMapper();

    private SCRATCHIsBlankMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final String value) {
        // The blank rule lives entirely in SCRATCHStringUtils.isBlank, so changing that method
        // changes this mapper's answers.
        return SCRATCHStringUtils.isBlank(value);
    }

    @Nonnull
    public static SCRATCHFunction<String, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
