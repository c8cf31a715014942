/*
 * Static factory of observable transformers that cannot be instantiated. onlyWhen pairs the given
 * condition with the shared true filter.
 */
package com.dralanor.scratch.core.event.transformer;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableTransformer;
import com.dralanor.scratch.core.filter.SCRATCHFilters;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Factory of the common transformers, to use with {@link SCRATCHObservable#compose(SCRATCHObservableTransformer)}.
 */
@ParametersAreNonnullByDefault
public final class SCRATCHTransformers {

    private SCRATCHTransformers() {
    }

    /**
     * Lets the values of the transformed observable through only while the latest value of the condition is true; nothing is
     * emitted while it is false.
     */
    @Nonnull
    public static <T> SCRATCHObservableTransformer<T, T> onlyWhen(SCRATCHObservable<Boolean> condition) {
        // Builds a new transformer on each call. SCRATCHFilters.isTrue() decides which condition
        // values let values through, so a false condition value blocks them.
        return new SCRATCHOnlyWhenTransformer<>(condition, SCRATCHFilters.isTrue());
    }
}
