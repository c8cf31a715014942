package com.dralanor.scratch.core.event;

import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A utility class to easily handle observables subscriptions.
 *
 * <code>
 * subscriptionManager.add(myObservable.subscribe(callback));
 *
 * or
 * subscriptionManager.subscribe(myObservable, callback);
 * </code>
 *
 * @see #add
 * @see #subscribe
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHSubscriptionManager implements SCRATCHCancelable, SCRATCHCancelable.Cleanable {

    private static boolean debugEnabled = true;

    /**
     * The queue is guarded by its own monitor. It is a LinkedList, which is not thread-safe, so
     * every access that changes it must hold that lock.
     */
    private final Queue<SCRATCHCancelable> subscriptionQueue = new LinkedList<>();
    private volatile boolean isCancelled = false;

    public SCRATCHSubscriptionManager() {
        if (debugEnabled) {
            SCRATCHSubscriptionManagerDebugger.register(this);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            cancel();
        } finally {
            super.finalize();
        }
    }

    /**
     * Add a cancelable to this subscription manager.
     *
     * @param cancelable another subscription
     * @param <T>        the actual cancelable type
     * @return the cancelable
     */
    @Nullable
    public <T extends SCRATCHCancelable> T add(@Nullable T cancelable) {
        // Null is accepted and returned unchanged, so the result of a subscribe call that yields
        // null can be passed in directly.
        if (cancelable != null) {
            synchronized (subscriptionQueue) {
                subscriptionQueue.add(cancelable);
            }

            // In case it was cancelled (ex: cancelled from another thread).
            if (isCancelled) {
                // isCancelled is volatile, so an add that runs after cancel on another thread
                // still sees the flag and cancels right away.
                doCancelAll();
            }
        }

        return cancelable;
    }

    /**
     * Purge the subscription manager from obsolete subscriptions.
     * <p>Use this method for long lived subscription manager, if you want to prevent the subscription manager from
     * growing infinitely, in case of "clean-able" cancelables that are long lived as well.
     */
    public void cleanup() {
        synchronized (subscriptionQueue) {
            Iterator<SCRATCHCancelable> iterator = subscriptionQueue.iterator();
            while (iterator.hasNext()) {
                SCRATCHCancelable next = iterator.next();
                // Only Cleanable entries that report they are ready are dropped. These entries are
                // removed without cancel being called on them.
                if (next instanceof SCRATCHCancelable.Cleanable && ((SCRATCHCancelable.Cleanable) next).isReadyToClean()) {
                    iterator.remove();
                }
            }
        }
    }

    private void doCancelAll() {
        // The loop repeats because a cancel call, or a concurrent add, can put new entries in the
        // queue after the snapshot is taken. The lock is held only while copying, so cancel() runs
        // outside the lock and can call back into this manager without deadlocking.
        while (true) {
            List<SCRATCHCancelable> cancelables;

            synchronized (subscriptionQueue) {
                if (subscriptionQueue.isEmpty()) {
                    break;
                }
                cancelables = new ArrayList<>(subscriptionQueue);
                subscriptionQueue.clear();
            }

            for (SCRATCHCancelable cancelable : cancelables) {
                cancelable.cancel();
            }
        }
    }

    /**
     * Subscribes the callback to the observable and adds the resulting subscription to this subscription manager.
     *
     * @param observable the observable
     * @param callback   the callback method that will be called when an observable value is received
     */
    public <T> void subscribe(SCRATCHObservable<T> observable, SCRATCHObservable.Callback<T> callback) {
        add(observable.subscribe(callback));
    }

    /**
     * Calls 'cancel' on all subscriptions and forget them.
     */
    @Override
    public void cancel() {
        // The flag is set before draining, so an add that races with cancel either lands in the
        // queue before the drain or sees the flag and drains by itself.
        this.isCancelled = true;
        doCancelAll();
    }

    public static void disableDebugging() {
        if (debugEnabled) {
            debugEnabled = false;
            SCRATCHSubscriptionManagerDebugger.disable();
        }
    }

    final Queue<SCRATCHCancelable> getSubscriptionQueue() {
        return subscriptionQueue;
    }

    @Override
    public boolean isReadyToClean() {
        return isCancelled;
    }
}
