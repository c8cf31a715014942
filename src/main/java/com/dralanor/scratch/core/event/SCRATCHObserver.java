/*
 * Defines the callback that receives an observable's lifecycle: onSubscribe, values, then an error
 * or completion. Only onNext is abstract, so a lambda fits. Because the observer is also a
 * consumer, accept forwards to onNext and both paths share the same value handling.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Receives the signals of an observable subscribed through
 * {@link SCRATCHObservable#subscribe(SCRATCHSubscriptionManager, SCRATCHObserver)}. Only {@link #onNext(Object)} has to be
 * implemented, the other signals are ignored by default.
 * <p>
 * An observer is also the consumer of its values: that way, a lambda given to
 * {@link SCRATCHObservable#subscribe(SCRATCHSubscriptionManager, SCRATCHConsumer)} or
 * {@link SCRATCHObservable#subscribe(SCRATCHSubscriptionManager, SCRATCHObserver)} resolves to the observer overload
 * instead of being ambiguous, and both receive the values alike.
 *
 * @param <T> the type of the values
 */
public interface SCRATCHObserver<T> extends SCRATCHConsumer<T> {

    /**
     * When the subscription starts.
     *
     * @param token the subscription token, which the subscription manager given on subscribe also holds
     */
    default void onSubscribe(@Nonnull SCRATCHObservable.Token token) {
    }

    /**
     * When the observable emits a value.
     */
    void onNext(@Nullable T value);

    /**
     * Same as {@link #onNext(Object)}.
     */
    @Override
    default void accept(@Nullable T value) {
        // Any caller that sees the observer only as a consumer reaches onNext through this method.
        // An implementation that overrides accept would bypass onNext on that path.
        onNext(value);
    }

    /**
     * When the observable completes in error.
     */
    default void onError(@Nonnull SCRATCHOperationError error) {
    }

    /**
     * When the observable completes.
     */
    default void onComplete() {
    }
}
