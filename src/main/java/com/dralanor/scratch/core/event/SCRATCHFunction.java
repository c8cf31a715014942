/*
 * SCRATCHNonDriftingTimerTimeSelector implements this to map a tick index to the delay before that
 * tick.
 */
package com.dralanor.scratch.core.event;

/**
 * A function from an input to an output, for example the mapping applied by {@link SCRATCHObservable#map(SCRATCHFunction)}.
 *
 * @param <T> the type of the input
 * @param <R> the type of the result
 */
public interface SCRATCHFunction<T, R> {
    R apply(T input);
}
