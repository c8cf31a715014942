/*
 * Maps a SCRATCHOptional to whether it holds a value, through one stateless instance shared across
 * all element types.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsPresentMapper<T> implements SCRATCHSerializableFunction<SCRATCHOptional<T>, Boolean> {
    /**
     * Raw so sharedInstance can return this same object for any T.
     */
    private final static SCRATCHFunction sharedInstance = new SCRATCHIsPresentMapper();

    private SCRATCHIsPresentMapper() {
    }

    @Nonnull
    @Override
    public Boolean apply(final SCRATCHOptional<T> optional) {
        // The optional itself must be non-null; only its contents may be absent, and an empty
        // optional gives false.
        return optional.isPresent();
    }

    @Nonnull
    public static <T> SCRATCHFunction<SCRATCHOptional<T>, Boolean> sharedInstance() {
        return sharedInstance;
    }
}
