/*
 * Callback contract that merges the per-value subscription manager with the weakly held parent.
 * onNext receives both alongside the value, while the other signals default to doing nothing.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Combines {@link SCRATCHObserverWithChildSubscriptionManager} and {@link SCRATCHObserverWithWeakParent}: each value comes with
 * a child subscription manager and a strong reference to the weakly held parent.
 *
 * @param <T>          the type of the values
 * @param <ParentType> the type of the parent
 */
public interface SCRATCHObserverWithChildSubscriptionManagerAndWeakParent<T, ParentType> {

    default void onSubscribe(@Nonnull SCRATCHObservable.Token token) {
    }

    /**
     * This is the only abstract method, so a lambda fits. Work tied to this value goes through
     * childSubscriptionManager, and the parent reference is the strong one to use instead of
     * capturing the parent.
     */
    void onNext(@Nullable T value, @Nonnull SCRATCHSubscriptionManager childSubscriptionManager, @Nonnull ParentType parent);

    default void onError(@Nonnull SCRATCHOperationError error) {
    }

    default void onComplete() {
    }
}
