/*
 * Lets many subscribers share one upstream subscription by wrapping the upstream in a cold
 * observable whose connect step subscribes to the upstream once. Values reach the wrapper through
 * OnNext, which gets the wrapper back as the subscribe context. OnError and OnComplete hold the
 * wrapper only through SCRATCHWeakReference. All three call the wrapper's notify and dispatch
 * methods, which pass each event on to its subscribers.
 */
package com.dralanor.scratch.core.event.transformer;

import com.dralanor.scratch.core.event.SCRATCHAction;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHConsumer;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableTransformer;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The transformer behind {@link SCRATCHObservable#share()}: the resulting observable subscribes once to the upstream, when
 * its first subscriber comes, and sends the upstream's values, completion and error to all its subscribers. The upstream
 * subscription is cancelled when the last subscriber leaves. Values are not replayed to late subscribers.
 *
 * @param <T> the type of the values
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHShareOperatorTransformer<T> implements SCRATCHObservableTransformer<T, T> {

    @Nonnull
    @Override
    public SCRATCHObservable<T> apply(SCRATCHObservable<T> upstream) {
        // Each call builds a new wrapper, so every applied transformer has its own upstream
        // subscription.
        return new Shared<>(upstream);
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Shared<T> extends SCRATCHColdObservable<T> {
        private final SCRATCHObservable<T> upstream;

        Shared(SCRATCHObservable<T> upstream) {
            super(false, null);
            this.upstream = upstream;
        }

        @Override
        protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
            // The subscription is registered with the manager that the base class passes in. The
            // wrapper itself is the context handed to OnNext with every value.
            upstream.subscribe(subscriptionManager, this, new OnNext<T>(), new OnError<>(this), new OnComplete<>(this));
        }
    }

    @ParametersAreNonnullByDefault
    private static class OnNext<T> implements SCRATCHConsumer2<T, Shared<T>> {
        @Override
        public void accept(@Nullable T value, Shared<T> shared) {
            // Keeps no state, since the wrapper arrives with each value. Null values are forwarded
            // unchanged.
            shared.notifyEvent(value);
        }
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class OnError<T> implements SCRATCHConsumer<SCRATCHOperationError> {
        private final SCRATCHWeakReference<Shared<T>> weakShared;

        OnError(Shared<T> shared) {
            weakShared = new SCRATCHWeakReference<>(shared);
        }

        @Override
        public void accept(@Nullable SCRATCHOperationError error) {
            Shared<T> shared = weakShared.get();
            // Nothing is dispatched once the weak reference is empty, or when the error is null.
            if (shared != null && error != null) {
                shared.dispatchOnError(error);
            }
        }
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class OnComplete<T> implements SCRATCHAction {
        private final SCRATCHWeakReference<Shared<T>> weakShared;

        OnComplete(Shared<T> shared) {
            weakShared = new SCRATCHWeakReference<>(shared);
        }

        @Override
        public void run() {
            Shared<T> shared = weakShared.get();
            // Completion is dropped once the weak reference is empty.
            if (shared != null) {
                shared.dispatchOnCompleted();
            }
        }
    }
}
