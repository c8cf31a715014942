/*
 * Adapts the lifecycle callback interface to a single event hook. The subscription token is kept
 * and registered with a master subscription manager, and each event is passed on without its
 * token. Errors and completion are ignored unless a subclass overrides them.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;

@FieldsAreNonnullByDefault
@Deprecated
public abstract class SCRATCHObservableCallback<T> implements SCRATCHObservable.CallbackWithLifecycle<T> {
    private final SCRATCHSubscriptionManager masterSubscriptionManager;
    private SCRATCHObservable.Token subscriptionToken;

    public SCRATCHObservableCallback(@Nonnull SCRATCHSubscriptionManager masterSubscriptionManager) {
        this.masterSubscriptionManager = Validate.notNull(masterSubscriptionManager);
    }

    @Override
    public void onSubscribe(@Nonnull SCRATCHObservable.Token token) {
        // Adding the token to the master manager ties the subscription's lifetime to that manager,
        // so cancelling the manager also ends the subscription.
        subscriptionToken = token;
        masterSubscriptionManager.add(token);
    }

    @Override
    public final void onEvent(@Nonnull SCRATCHObservable.Token token, T event) {
        onEvent(event);
    }

    @Override
    public void onError(@Nonnull SCRATCHOperationError error) {}

    @Override
    public void onCompleted() {}

    protected abstract void onEvent(T event);

    @Nonnull
    public SCRATCHObservable.Token getSubscriptionToken() {
        return subscriptionToken;
    }

    @Nonnull
    public SCRATCHSubscriptionManager masterSubscriptionManager() {
        return masterSubscriptionManager;
    }
}
