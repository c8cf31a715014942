/*
 * Callback contract for subscribers that must not keep their owner alive. The parent is handed
 * back strongly with each value, while the other signals default to doing nothing.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Same as {@link SCRATCHObserver}, but each value comes with a strong reference to the weakly held parent given on subscribe.
 * Values are not delivered once the parent is gone.
 *
 * @param <T>          the type of the values
 * @param <ParentType> the type of the parent
 */
public interface SCRATCHObserverWithWeakParent<T, ParentType> {

    default void onSubscribe(@Nonnull SCRATCHObservable.Token token) {
    }

    /**
     * This is the only abstract method, so a lambda can implement it. Using the parent argument
     * rather than a captured reference avoids holding the parent strongly.
     */
    void onNext(@Nullable T value, @Nonnull ParentType parent);

    default void onError(@Nonnull SCRATCHOperationError error) {
    }

    default void onComplete() {
    }
}
