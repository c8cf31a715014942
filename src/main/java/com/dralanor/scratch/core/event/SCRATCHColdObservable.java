/*
 * Ties the connection's lifetime to the subscriber count kept by SCRATCHObservableImpl through its
 * two hooks, which create or cancel the single subscription manager. connectionLock only guards
 * the count check and the swap of that manager. connect and cancel run outside the lock, so a
 * subclass may subscribe or notify from them without holding it.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An observable that does its work only while it has subscribers: {@link #connect(SCRATCHSubscriptionManager)} is called
 * when the first subscriber comes, and the subscription manager it was given is cancelled when the last one leaves. All the
 * subscribers share that one connection.
 * <p>
 * While connected, the observable is kept alive through the connection's subscription manager, so that the sources it
 * subscribed to with that manager keep it alive as long as they live, even when nobody else refers to it. Once disconnected,
 * the last value is forgotten, so the next connection starts afresh.
 *
 * @param <T> the type of the values
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public abstract class SCRATCHColdObservable<T> extends SCRATCHObservableImpl<T> {

    /**
     * Transient and not final, so readObject can recreate it. The connection itself is never
     * serialized.
     */
    private transient Object connectionLock = new Object();
    @Nullable
    private transient SCRATCHSubscriptionManager connectionSubscriptionManager;

    /**
     * A cold observable that sends its last value to new subscribers, synchronously.
     */
    public SCRATCHColdObservable() {
        this(null);
    }

    /**
     * @param dispatchQueue the default queue the signals are delivered on; null to deliver them on the notifying thread
     */
    public SCRATCHColdObservable(@Nullable SCRATCHDispatchQueue dispatchQueue) {
        this(true, dispatchQueue);
    }

    /**
     * @param synchronous   true to send the last value synchronously to each new subscriber, when it subscribes
     * @param dispatchQueue the default queue the signals are delivered on; null to deliver them on the notifying thread
     */
    public SCRATCHColdObservable(boolean synchronous, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        super(synchronous, dispatchQueue);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Default deserialization leaves transient fields null, and both hooks synchronize on this
        // lock.
        connectionLock = new Object();
    }

    /**
     * Starts the work of this observable, typically by subscribing to its sources with the given subscription manager and
     * notifying their values.
     *
     * @param subscriptionManager cancelled when the last subscriber leaves
     */
    protected abstract void connect(SCRATCHSubscriptionManager subscriptionManager);

    @Override
    void didAddFirstSubscription() {
        SCRATCHSubscriptionManager subscriptionManager;
        synchronized (connectionLock) {
            // Already connected, or the subscriber already left.
            if (connectionSubscriptionManager != null || getSubscriptionCount() == 0) {
                return;
            }
            // The manager is stored inside the lock. A racing didRemoveLastSubscription then
            // either sees it and cancels it, or sees the new subscriber and keeps it.
            subscriptionManager = connectionSubscriptionManager = new SCRATCHSubscriptionManager();
        }
        // Added before connect, so the same cancel that ends the sources' subscriptions also drops
        // this reference.
        subscriptionManager.add(new SCRATCHObjectReference<>(this));
        // Called outside the lock, so connect may notify values, or subscribe to sources that call
        // back on this thread, without holding connectionLock.
        connect(subscriptionManager);
    }

    @Override
    void didRemoveLastSubscription() {
        SCRATCHSubscriptionManager subscriptionManager;
        synchronized (connectionLock) {
            // A subscriber may have come back meanwhile: the connection is then kept.
            if (getSubscriptionCount() > 0) {
                return;
            }
            // Taking and clearing the manager under the lock lets only one caller cancel it.
            subscriptionManager = connectionSubscriptionManager;
            connectionSubscriptionManager = null;
        }
        if (subscriptionManager != null) {
            subscriptionManager.cancel();
            // The last value is forgotten only while completion is unset. Once it is set, the
            // value is kept for subscribers that come later.
            if (completion.get() == null) {
                clearLastResult();
            }
        }
    }
}
