/*
 * Like SCRATCHConsumer2 with a third value added; all three arrive together, in the declared
 * order.
 */
package com.dralanor.scratch.core.event;

/**
 * Receives three values and returns nothing.
 *
 * @param <T1> the type of the first value
 * @param <T2> the type of the second value
 * @param <T3> the type of the third value
 */
public interface SCRATCHConsumer3<T1, T2, T3> {
    void accept(T1 value1, T2 value2, T3 value3);
}
