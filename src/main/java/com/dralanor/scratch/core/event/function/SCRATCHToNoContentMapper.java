/*
 * Maps any input, null included, to the shared SCRATCHNoContent instance, so a stream of values
 * becomes a stream of bare signals.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHToNoContentMapper<T> implements SCRATCHSerializableFunction<T, SCRATCHNoContent> {

    /**
     * One raw instance serves every type parameter, because apply never reads its argument.
     */
    private static final SCRATCHFunction sharedInstance = new SCRATCHToNoContentMapper();

    private SCRATCHToNoContentMapper() {
    }

    @Nonnull
    @Override
    public SCRATCHNoContent apply(@Nullable T obj) {
        return SCRATCHNoContent.sharedInstance();
    }

    /**
     * The unchecked cast cannot fail at use, since the result never depends on T.
     */
    @Nonnull
    @SuppressWarnings("unchecked")
    public static <T> SCRATCHFunction<T, SCRATCHNoContent> sharedInstance() {
        return sharedInstance;
    }

}
