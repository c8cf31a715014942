/*
 * Lets callers plug Runnables into the attach and detach hooks instead of subclassing, and exposes
 * the inherited subscription manager, which cancel() also cancels.
 */
package com.dralanor.scratch.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import javax.annotation.Nullable;

public class SimpleViewModel extends AbstractViewModel {
    @Nullable
    private Runnable attachRunnable;
    @Nullable
    private Runnable detachRunnable;

    @Override
    protected void doAttach() {
        // Reads the field once into a local, so the runnable that was checked for null is the same
        // one that runs.
        Runnable attachRunnable = this.attachRunnable;
        if (attachRunnable != null) {
            attachRunnable.run();
        }
    }

    @Override
    protected void doDetach() {
        Runnable detachRunnable = this.detachRunnable;
        if (detachRunnable != null) {
            detachRunnable.run();
        }
    }

    public SCRATCHSubscriptionManager subscriptionManager() {
        return this.subscriptionManager;
    }

    public void setAttachRunnable(@Nullable Runnable attachRunnable) {
        this.attachRunnable = attachRunnable;
    }

    public void setDetachRunnable(@Nullable Runnable detachRunnable) {
        this.detachRunnable = detachRunnable;
    }
}
