/*
 * Identity function that returns its argument unchanged, typed so that a value of a subtype is
 * passed on as its supertype.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHUpCastMapper<T extends R, R> implements SCRATCHSerializableFunction<T, R> {

    private static final SCRATCHFunction sharedInstance = new SCRATCHUpCastMapper();

    private SCRATCHUpCastMapper() {
    }

    /**
     * One raw instance is returned for every T. The wildcard input type lets callers apply it
     * where a supertype-bounded function is expected.
     */
    @Nonnull
    @SuppressWarnings("unchecked")
    public static <T> SCRATCHFunction<? super T, T> sharedInstance() {
        return sharedInstance;
    }

    @Nonnull
    @SuppressWarnings("unchecked") // The T instance is an R instance, so it is safe to cast
    @Override
    public R apply(@Nullable T obj) {
        // The cast is erased at runtime, so no check happens and the same reference is returned.
        return (R) obj;
    }

}
