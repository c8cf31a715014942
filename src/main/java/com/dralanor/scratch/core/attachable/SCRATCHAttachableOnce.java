/*
 * Lets an instance be attached by one caller at a time, using an atomic flag whose getAndSet both
 * tests and flips the state, so attach throws while attached and detach throws while detached.
 * attach creates a fresh subscription manager and passes doAttach a wrapper that cannot be
 * cancelled; detach runs doDetach and then cancels the real manager. One flag, cleared before
 * either hook and set by the base hooks, detects overrides that skip super. finalize throws if the
 * instance is still attached when collected.
 */
package com.dralanor.scratch.core.attachable;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

/**
 * An object that can be attached once and only once.
 */
public class SCRATCHAttachableOnce implements SCRATCHAttachable {

    /**
     * Set by attach and cleared by detach; getAndSet makes check and update one atomic step.
     */
    private final AtomicBoolean isAttached = new AtomicBoolean();
    /**
     * Shared by both hooks, which is safe only because it is cleared immediately before each hook
     * runs.
     */
    private boolean didCallSuperDoAttachDoDetach;
    private transient SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private transient SCRATCHSubscriptionManager notCancelableSubscriptionManager = new SCRATCHNotCancellableSubscriptionManager(subscriptionManager);

    @Override
    @Nonnull
    public final SCRATCHCancelable attach() {
        // getAndSet returns the old value, so true means already attached.
        if (isAttached.getAndSet(true)) {
            throw new RuntimeException("'attach()' can only be called once on an instance of class " + getClass().getSimpleName());
        }

        // Replaced on every attach because the previous detach cancelled the old manager.
        subscriptionManager = new SCRATCHSubscriptionManager();
        notCancelableSubscriptionManager = new SCRATCHNotCancellableSubscriptionManager(subscriptionManager);
        didCallSuperDoAttachDoDetach = false;
        doAttach(notCancelableSubscriptionManager);
        if (!didCallSuperDoAttachDoDetach) {
            throw new RuntimeException("You must call 'super.doAttach();' in class " + getClass().getSimpleName());
        }

        return SCRATCHAutoDetachOnCancelCancelable.wrap(this);
    }

    @Override
    public final void detach() {
        // Fails when not attached, including a second detach in a row.
        if (!isAttached.getAndSet(false)) {
            throw new RuntimeException("'detach()' can only be called if 'attach()' was called on an instance of class " + getClass().getSimpleName());
        }

        didCallSuperDoAttachDoDetach = false;
        doDetach();
        if (!didCallSuperDoAttachDoDetach) {
            throw new RuntimeException("You must call 'super.doDetach();' in class " + getClass().getSimpleName());
        }
        // Runs after doDetach so the subclass can still rely on its subscriptions during teardown.
        subscriptionManager.cancel();
    }

    protected void validateThatDetachWasCalled() {
        if (isAttached()) {
            throw new RuntimeException("You must call 'detach()' when an instance of class " + getClass().getSimpleName() + " is no longer used");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            validateThatDetachWasCalled();
        } finally {
            super.finalize();
        }
    }

    public boolean isAttached() {
        return isAttached.get();
    }

    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        didCallSuperDoAttachDoDetach = true;
    }

    protected void doDetach() {
        didCallSuperDoAttachDoDetach = true;
    }
}
