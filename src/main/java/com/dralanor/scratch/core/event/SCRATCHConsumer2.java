/*
 * Like SCRATCHConsumer, except that two values arrive in one call, in the declared order.
 */
package com.dralanor.scratch.core.event;

/**
 * Receives two values and returns nothing.
 *
 * @param <T1> the type of the first value
 * @param <T2> the type of the second value
 */
public interface SCRATCHConsumer2<T1, T2> {
    void accept(T1 value1, T2 value2);
}
