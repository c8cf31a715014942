/*
 * Wraps another subscription manager, forwarding add and subscribe to it while cancel throws
 * UnsupportedOperationException unless this object's finalizer has started. The attachables pass
 * this wrapper to their doAttach hooks, so subclass code can register subscriptions but cannot end
 * them; the wrapped manager is cancelled by the attachable itself.
 */
package com.dralanor.scratch.core.attachable;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHNotCancellableSubscriptionManager extends SCRATCHSubscriptionManager {

    /**
     * Receives every forwarded registration and is what the attachable later cancels.
     */
    private final SCRATCHSubscriptionManager subscriptionManager;
    private boolean isFinalizing;

    /**
     * Package-private, so only classes in this package create wrappers.
     */
    SCRATCHNotCancellableSubscriptionManager(SCRATCHSubscriptionManager subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Set before super.finalize so that any cancel reached from the inherited finalizer
            // passes the check.
            isFinalizing = true;
        } finally {
            super.finalize();
        }
    }

    @Override
    public <T extends SCRATCHCancelable> T add(@Nullable T cancelable) {
        return subscriptionManager.add(cancelable);
    }

    @Override
    public <T> void subscribe(SCRATCHObservable<T> observable, SCRATCHObservable.Callback<T> callback) {
        subscriptionManager.subscribe(observable, callback);
    }

    /**
     * Only the SCRATCHSubscriptionManager object finalizer is allowed to call this method
     */
    @Override
    public void cancel() {
        if (!isFinalizing) {
            throw new UnsupportedOperationException();
        }
        // Cancels this wrapper's inherited state, not the wrapped manager.
        super.cancel();
    }
}
