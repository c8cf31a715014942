/*
 * Replaces an upstream observable with a running count of its emissions. The result starts at 0
 * and each upstream value yields the next integer, so three emissions give 0, 1, 2, 3.
 */
package com.dralanor.scratch.core.event.transformer;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableTransformer;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHCountTransformer<T> implements SCRATCHObservableTransformer<T, Integer> {

    private static final SCRATCHObservableTransformer sharedInstance = new SCRATCHCountTransformer();

    private SCRATCHCountTransformer() {
    }

    @Nonnull
    @SuppressWarnings("unchecked")
    public static <T> SCRATCHObservableTransformer<T, Integer> sharedInstance() {
        return sharedInstance;
    }

    @Nonnull
    @Override
    public SCRATCHObservable<Integer> apply(SCRATCHObservable<T> upstream) {
        // A fresh IncrementAndGetFunction is built on each apply call, so observables produced
        // through the shared transformer never share a counter.
        return upstream.map(new IncrementAndGetFunction<>()).startWith(0);
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class IncrementAndGetFunction<T> implements SCRATCHSerializableFunction<T, Integer> {

        /**
         * The counter starts at 0 and incrementAndGet is applied before returning, so the first
         * upstream value maps to 1. The atomic keeps increments consistent if values arrive on
         * several threads.
         */
        private final AtomicInteger count = new AtomicInteger();

        @Nonnull
        @Override
        public Integer apply(@Nullable T input) {
            return count.incrementAndGet();
        }

    }

}
