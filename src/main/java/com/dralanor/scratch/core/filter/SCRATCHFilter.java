package com.dralanor.scratch.core.filter;

/**
 * Tells whether a value should be let through, for example by {@link com.dralanor.scratch.core.event.SCRATCHObservable#filter(SCRATCHFilter)}.
 *
 * @param <T> the type of the values tested
 */
public interface SCRATCHFilter<T> {
    /**
     * @param data the value to test
     * @return true when the value passes the filter
     */
    boolean passesFilter(T data);
}
