/*
 * Unwraps an observable of optionals into an observable of their contents. Empty optionals are
 * dropped, so upstream present(A), empty, present(B) emits A then B.
 */
package com.dralanor.scratch.core.event.transformer;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableTransformer;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.filter.SCRATCHFilters;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
class SCRATCHGetWhenPresentTransformer<T> implements SCRATCHObservableTransformer<SCRATCHOptional<T>, T> {

    /**
     * The transformer is stateless, so one raw instance is shared. Unlike the interface-typed
     * accessors elsewhere, sharedInstance exposes the class type itself.
     */
    private static final SCRATCHGetWhenPresentTransformer sharedInstance = new SCRATCHGetWhenPresentTransformer();

    private SCRATCHGetWhenPresentTransformer() {
    }

    @Nonnull
    @SuppressWarnings("unchecked")
    public static <T> SCRATCHGetWhenPresentTransformer<T> sharedInstance() {
        return sharedInstance;
    }

    @Nonnull
    @Override
    public SCRATCHObservable<T> apply(SCRATCHObservable<SCRATCHOptional<T>> upstream) {
        // The filter must run first: Mapper calls get() without checking, and only the filter
        // keeps empty optionals away from it.
        return upstream.filter(SCRATCHFilters.isPresent())
                .map(new Mapper<>());
    }

    @ParametersAreNonnullByDefault
    private static class Mapper<T> implements SCRATCHSerializableFunction<SCRATCHOptional<T>, T> {
        @Override
        public T apply(SCRATCHOptional<T> input) {
            return input.get();
        }
    }

}
