package com.dralanor.scratch.core.event;

import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;

/**
 * Generic event handler implementation for one that needs to
 * 1. Keep a reference on the current SCRATCHSubscriptionManager for on going events.
 * 2. Discard the current SCRATCHSubscriptionManager when a new event comes and
 * 3. Cancel the newly installed SCRATCHSubscriptionManager on cancellation.
 *
 * When the subscription is cancelled, the current observable subscription manager is also
 * cancelled. Consequently, any observables created within the event callback of this handler
 * has their subscriptions cancelled as well.
 *
 * All observable or operation to be cancelled when the last event is processed should be added to
 * the SCRATCHSubscriptionManager that is passed to the event method, which will be discarded when the next event goes in
 *
 * Subclass should implement onEvent and add observable or operation to be cancelled to the subscriptionManager
 *
 * @param <T> Observable event type
 *
 * @see AtomicReference
 */
@FieldsAreNonnullByDefault
@Deprecated
public abstract class SCRATCHObservableCallbackWithChildSubscriptionManager<T> extends SCRATCHObservableCallback<T> {
    private final AtomicReference<SCRATCHSubscriptionManager> currentSubscriptionManager;
    private final SCRATCHSubscriptionManager cleanableSubscriptionManager;

    public SCRATCHObservableCallbackWithChildSubscriptionManager(@Nonnull SCRATCHSubscriptionManager masterSubscriptionManager) {
        super(masterSubscriptionManager);

        currentSubscriptionManager = new AtomicReference<>();
        // A dedicated manager owned by the master, so every per-event child manager is cancelled
        // when the master is cancelled.
        cleanableSubscriptionManager = new SCRATCHSubscriptionManager();
        masterSubscriptionManager.add(cleanableSubscriptionManager);
    }

    @Override
    protected final void onEvent(T event) {
        SCRATCHSubscriptionManager newSubscriptionManager = new SCRATCHSubscriptionManager();
        // Registered before the swap so the new manager is owned by the master even if the master
        // is cancelled while the event is processed.
        cleanableSubscriptionManager.add(newSubscriptionManager);

        // getAndSet makes each previous manager cancelled exactly once, even with concurrent
        // events.
        SCRATCHSubscriptionManager previousSubscriptionManager = currentSubscriptionManager.getAndSet(newSubscriptionManager);
        if (previousSubscriptionManager != null) {
            // Cancelling first lets cleanup drop the now-cancelled child from the cleanable
            // manager, keeping it from growing with each event.
            previousSubscriptionManager.cancel();
            cleanableSubscriptionManager.cleanup();
        }

        // The subclass receives the manager just installed; it is cancelled when the next event
        // arrives.
        onEvent(newSubscriptionManager, event);
    }

    /**
     * To implement. Called with a subscriptionManager that is replaced and cancelled when the next event is received.
     */
    protected abstract void onEvent(@Nonnull SCRATCHSubscriptionManager subscriptionManager, T event);
}
