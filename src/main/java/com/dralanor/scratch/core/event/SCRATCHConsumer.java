/*
 * The one-argument member of the consumer family, alongside SCRATCHConsumer2 and SCRATCHConsumer3.
 */
package com.dralanor.scratch.core.event;

/**
 * Receives a value and returns nothing.
 *
 * @param <T> the type of the value
 */
public interface SCRATCHConsumer<T> {
    void accept(T value);
}
