/*
 * Callback contract for subscriptions that scope work to each value. onNext gets the value
 * together with a subscription manager dedicated to it, while the other signals default to doing
 * nothing.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Same as {@link SCRATCHObserver}, but each value comes with a child subscription manager, which is cancelled when the next
 * value arrives or when the master subscription manager is cancelled.
 *
 * @param <T> the type of the values
 */
public interface SCRATCHObserverWithChildSubscriptionManager<T> {

    default void onSubscribe(@Nonnull SCRATCHObservable.Token token) {
    }

    /**
     * This is the only abstract method, so a lambda can implement the interface. Subscriptions
     * made through childSubscriptionManager belong to this value alone.
     */
    void onNext(@Nullable T value, @Nonnull SCRATCHSubscriptionManager childSubscriptionManager);

    default void onError(@Nonnull SCRATCHOperationError error) {
    }

    default void onComplete() {
    }
}
