/*
 * Only two constructors over SCRATCHObservableImpl. Both turn on the synchronous sending of the
 * held value, and the second seeds that value at once.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An observable holding a current value: each new subscriber first receives the last value notified (or the initial
 * value), then the following ones. A subscriber that comes after the completion or the error receives the last value, then
 * the completion or the error.
 *
 * @param <T> the type of the values
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHBehaviorSubject<T> extends SCRATCHObservableImpl<T> {

    /**
     * A subject without value yet: subscribers receive nothing until the first {@link #notifyEvent(Object)}.
     */
    public SCRATCHBehaviorSubject() {
        // true asks SCRATCHObservableImpl to send the held value synchronously to each new
        // subscriber as it subscribes.
        super(true);
    }

    /**
     * @param initialValue the value sent to the subscribers until another one is notified
     */
    public SCRATCHBehaviorSubject(@Nullable T initialValue) {
        super(true);
        // The initial value is stored through notifyEvent, the same path as later values, before
        // any subscriber can exist.
        notifyEvent(initialValue);
    }
}
