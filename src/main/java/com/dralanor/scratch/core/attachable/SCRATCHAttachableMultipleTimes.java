/*
 * Counts attach and detach calls so that subclass setup in doAttach runs only when the count goes
 * from zero to one, and teardown in doDetach followed by cancelling the subscription manager runs
 * only when it returns to zero. Each first attach builds a fresh subscription manager and hands
 * doAttach a wrapper that forwards registrations but refuses cancel, so subscriptions end through
 * detach. Flags cleared before each hook and set by the base hooks catch overrides that skip the
 * super call, and finalize complains about instances still attached when collected.
 */
package com.dralanor.scratch.core.attachable;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

/**
 * An object that can be attached multiple times, but must be detached exactly the same number of
 * times the object was attached.
 */
public class SCRATCHAttachableMultipleTimes implements SCRATCHAttachable {

    /**
     * Outstanding attaches; isAttached is true at one or more, and a negative value is left after
     * an unbalanced detach throws.
     */
    private final AtomicInteger refCount = new AtomicInteger();
    private boolean didCallSuperDoAttach;
    private boolean didCallSuperDoDetach;
    private transient SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private transient SCRATCHSubscriptionManager notCancelableSubscriptionManager = new SCRATCHNotCancellableSubscriptionManager(subscriptionManager);

    @Override
    @Nonnull
    public final SCRATCHCancelable attach() {
        // Holds the count after this attach, so 1 marks the first attach of a cycle.
        int previousRefCount = refCount.incrementAndGet();
        // With the default limit of Integer.MAX_VALUE this never trips; a subclass returning 1
        // makes a second attach throw because the count reaches 2.
        if (previousRefCount > getMaxAttachCount()) {
            throw new RuntimeException("'attach()' can only be called " + getMaxAttachCount() + " time(s) on an instance of class " + getClass().getSimpleName());

        } else if (previousRefCount == 1) {
            // New managers on each first attach, because the previous cycle's manager was
            // cancelled by the last detach.
            subscriptionManager = new SCRATCHSubscriptionManager();
            notCancelableSubscriptionManager = new SCRATCHNotCancellableSubscriptionManager(subscriptionManager);
            didCallSuperDoAttach = false;
            doAttach(notCancelableSubscriptionManager);
            if (!didCallSuperDoAttach) {
                throw new RuntimeException("You must call 'super.doAttach();' in class " + getClass().getSimpleName());
            }
        }

        return SCRATCHAutoDetachOnCancelCancelable.wrap(this);
    }

    @Override
    public final void detach() {
        // Count after this detach: two attaches followed by two detaches give 1 and then 0, and
        // only the second detach runs teardown.
        int remainingRefCount = refCount.decrementAndGet();
        if (remainingRefCount < 0) {
            throw new RuntimeException("'detach()' calls must be balanced with 'attach()' calls on an instance of class " + getClass().getSimpleName());

        } else if (remainingRefCount == 0) {
            didCallSuperDoDetach = false;
            doDetach();
            Validate.isTrue(didCallSuperDoDetach, "You must call 'super.doDetach();' in class " + getClass().getSimpleName());
            // Cancelled after doDetach so that subscriptions registered in doAttach remain live
            // while the subclass tears down.
            subscriptionManager.cancel();
        }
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
        return refCount.get() >= 1;
    }

    /**
     * Subscriptions registered here on the given manager are cancelled by the last detach;
     * overrides must call super or attach throws.
     */
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        didCallSuperDoAttach = true;
    }

    protected void doDetach() {
        didCallSuperDoDetach = true;
    }

    /**
     * Compared with the post-increment count in attach; subclasses override to lower it.
     */
    protected int getMaxAttachCount() {
        return Integer.MAX_VALUE;
    }
}
