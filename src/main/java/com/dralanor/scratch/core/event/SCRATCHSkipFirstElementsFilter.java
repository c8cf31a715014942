/*
 * Implements skip as a stateful filter. An atomic counter starts at the given count, and each call
 * either takes one from it and rejects the value, or, once it reaches zero, accepts the value.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.filter.SCRATCHFilter;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Drops the first <code>count</code> values it is asked about and lets every later one through. Used by
 * {@link SCRATCHObservable#skip(int)}; the count is shared by everything that uses the same instance.
 *
 * @param <T> the type of the values
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
class SCRATCHSkipFirstElementsFilter<T> implements SCRATCHFilter<T> {
    /**
     * Shared by every caller of this instance. For example, with a count of 2 shared by two
     * subscriptions, only two values in total are skipped.
     */
    private final AtomicInteger remainingToSkip;

    SCRATCHSkipFirstElementsFilter(int count) {
        remainingToSkip = new AtomicInteger(count);
    }

    @Override
    public boolean passesFilter(@Nullable T data) {
        // Counting down below zero is avoided so a long lived stream cannot wrap around.
        while (true) {
            int remaining = remainingToSkip.get();
            // A count of zero or below lets every value through from the start.
            if (remaining <= 0) {
                return true;
            }
            // On a race the loop retries, so exactly count calls return false. For example, with a
            // count of 2, the first two calls return false and the third returns true.
            if (remainingToSkip.compareAndSet(remaining, remaining - 1)) {
                return false;
            }
        }
    }
}
