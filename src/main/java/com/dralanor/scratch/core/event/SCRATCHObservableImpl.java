/*
 * Implements a push-based observable: the owner calls notifyEvent, then dispatchOnCompleted or
 * dispatchOnError. Subscriptions, the last value, its version and the completion are read and
 * written under one lock. The subscriber list is always copied out and signals are dispatched
 * after the lock is released, so a callback may subscribe, cancel or notify again without
 * deadlock. Each Subscription is its own token, holds the observable only weakly, and sends every
 * signal as a SignalTask, either on its queue or inline. A version number attached to each value
 * lets subscriptions of last-value observables drop a value that arrives after a newer one.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.debug.SCRATCHDebug;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTaskImpl;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An observable whose values are pushed by its owner through {@link #notifyEvent(Object)}, and which ends with
 * {@link #dispatchOnCompleted()} or {@link #dispatchOnError(SCRATCHOperationError)}.
 * <p>
 * Every subscriber receives onSubscribe, then the values notified while it is subscribed, then the completion or the error.
 * When <code>sendLastResult</code> is true, a new subscriber first receives the last value notified, so the observable
 * behaves as a state; otherwise it only receives the values notified after it subscribed. A subscriber that comes after the
 * completion or the error receives it right away (after the last value, when the last value is sent).
 * <p>
 * Signals are delivered on the dispatch queue the subscriber gave, or the default dispatch queue of this observable, or
 * synchronously on the notifying thread when there is neither. Notifying from several threads is safe; a subscriber of an
 * observable that sends its last result never receives an older value after a newer one.
 * <p>
 * The subscribers and the values are not serialized: a deserialized observable starts without any.
 *
 * @param <T> the type of the values
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHObservableImpl<T> extends SCRATCHObservable<T> implements SCRATCHDebug.Id {

    /**
     * Not transient, so it survives serialization. Each Subscription copies it into
     * skipOlderValues.
     */
    private final boolean sendLastResult;
    /**
     * Transient, so after deserialization it is null and every subscribe without a queue delivers
     * synchronously.
     */
    @Nullable
    private transient SCRATCHDispatchQueue defaultDispatchQueue;

    /**
     * Guards the subscriptions and the last result, so that a value and the subscriptions it is sent to are read
     * together.
     */
    private transient Object lock = new Object();
    /**
     * Only holds subscriptions that are not yet cancelled or ended. It is copied under the lock
     * before any dispatch, so callbacks never iterate it while it changes.
     */
    private transient List<Subscription<T>> subscriptions = new ArrayList<>();
    /**
     * A null here is ambiguous on its own, because null can be a notified value; hasLastResult
     * tells the two cases apart.
     */
    @Nullable
    private transient T lastResult;
    private transient boolean hasLastResult;
    /**
     * Increases by one for every notified value and is never reset, not even by clearLastResult.
     * This keeps versions strictly growing, so advanceVersion can order them. The first value gets
     * version 1.
     */
    private transient long lastResultVersion;

    /**
     * Set once, by the completion or the error; the observable sends nothing more after it.
     */
    protected transient AtomicReference<Completion> completion = new AtomicReference<>();

    /**
     * @param sendLastResult true to send the last value notified to each new subscriber
     */
    public SCRATCHObservableImpl(boolean sendLastResult) {
        // Delegates with no default queue, so subscribers that give no queue are called on the
        // notifying thread.
        this(sendLastResult, null);
    }

    /**
     * @param sendLastResult       true to send the last value notified to each new subscriber
     * @param defaultDispatchQueue the queue the signals are delivered on, for subscribers that don't give one; null to
     *                             deliver them on the notifying thread
     */
    public SCRATCHObservableImpl(boolean sendLastResult, @Nullable SCRATCHDispatchQueue defaultDispatchQueue) {
        this.sendLastResult = sendLastResult;
        this.defaultDispatchQueue = defaultDispatchQueue;
    }

    /**
     * Deserialization skips field initializers for transient fields, so lock, the subscriber list
     * and completion are recreated here. Without this, lock would be null and the first
     * synchronized block would throw. The last value, its flag and its version come back at their
     * defaults: null, false and 0.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        lock = new Object();
        subscriptions = new ArrayList<>();
        completion = new AtomicReference<>();
    }

    /**
     * Sends the value to the current subscribers. Ignored once the observable completed or failed.
     *
     * @param value the value, may be null
     */
    public void notifyEvent(@Nullable T value) {
        // Storing the value, taking its version and copying the receivers all happen under one
        // lock. That way each receiver gets a value and version pair that matches the state at the
        // moment of notification.
        List<Subscription<T>> receivers;
        long version;
        synchronized (lock) {
            // Checked under the same lock that dispatchCompletion uses to set the completion, so
            // no value slips in after the completion is recorded.
            if (completion.get() != null) {
                return;
            }
            lastResult = value;
            hasLastResult = true;
            version = ++lastResultVersion;
            receivers = new ArrayList<>(subscriptions);
        }

        // Dispatched outside the lock. With synchronous delivery the callback runs right here on
        // the notifying thread.
        for (Subscription<T> subscription : receivers) {
            subscription.dispatchEvent(value, version);
        }
    }

    /**
     * Sends the value only when it differs from the last value notified (or when nothing was notified yet).
     *
     * @param value the value, may be null
     */
    public void notifyEventIfChanged(@Nullable T value) {
        synchronized (lock) {
            // Compares with equals, and treats null as equal only to null. For example, if the
            // last value is "a", notifying "a" again sends nothing, while "b" is sent. Before the
            // first value, anything is sent, including null.
            if (hasLastResult && (lastResult == null ? value == null : lastResult.equals(value))) {
                return;
            }
        }
        // Called after the lock is released; notifyEvent takes the lock again and still drops the
        // value if the observable has completed by then.
        notifyEvent(value);
    }

    /**
     * @return the last value notified, or null when none was
     */
    @Nullable
    public T getLastResult() {
        synchronized (lock) {
            // Also returns null after clearLastResult, and keeps returning the last value after
            // completion.
            return lastResult;
        }
    }

    /**
     * Completes the observable: the current and future subscribers receive onCompleted. Only the first completion or
     * error counts.
     */
    public void dispatchOnCompleted() {
        dispatchCompletion(new Completion(null));
    }

    /**
     * Ends the observable in error: the current and future subscribers receive onError. Only the first completion or
     * error counts.
     */
    public void dispatchOnError(SCRATCHOperationError error) {
        dispatchCompletion(new Completion(error));
    }

    private void dispatchCompletion(Completion newCompletion) {
        List<Subscription<T>> receivers;
        synchronized (lock) {
            // The compare-and-set makes only the first completion or error count; later calls
            // return without effect. Because it runs under the lock, a concurrent notifyEvent
            // either finishes before it or sees the completion and is dropped.
            if (!completion.compareAndSet(null, newCompletion)) {
                return;
            }
            receivers = new ArrayList<>(subscriptions);
            // The subscriptions end with the completion. They are forgotten here, but their tokens
            // are not cancelled, so a signal already queued for them is still delivered.
            subscriptions.clear();
        }

        for (Subscription<T> subscription : receivers) {
            // Marks each subscription as ready to clean before its completion is queued, since the
            // observable no longer holds it.
            subscription.removed = true;
            subscription.dispatchCompletion(newCompletion);
        }
        // The hook only runs when someone was subscribed. After the list is cleared, the
        // observable has no subscribers left.
        if (!receivers.isEmpty()) {
            didRemoveLastSubscription();
        }
    }

    /**
     * Forgets every current subscriber: they receive nothing more from this observable. Their tokens are not cancelled,
     * so signals already queued for them are still delivered, but they become ready to clean.
     */
    public void cleanupSubscriptions() {
        List<Subscription<T>> removed;
        synchronized (lock) {
            // Takes the subscriptions out under the lock. A later cancel on one of them then finds
            // nothing to remove in removeSubscription and does not fire the hook a second time.
            removed = new ArrayList<>(subscriptions);
            subscriptions.clear();
        }

        for (Subscription<T> subscription : removed) {
            subscription.removed = true;
        }
        if (!removed.isEmpty()) {
            didRemoveLastSubscription();
        }
    }

    /**
     * Drops the cancelled subscriptions still held.
     */
    @Override
    public void cleanup() {
        synchronized (lock) {
            Iterator<Subscription<T>> iterator = subscriptions.iterator();
            while (iterator.hasNext()) {
                // Removes only cancelled entries. Entries forgotten through completion or
                // cleanupSubscriptions are already gone from the list.
                if (iterator.next().isCancelled()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * @return the number of current subscribers
     */
    int getSubscriptionCount() {
        synchronized (lock) {
            return subscriptions.size();
        }
    }

    @Nonnull
    @Override
    public Token subscribe(Callback<T> callback) {
        // Falls back to the default queue, which may be null, meaning synchronous delivery.
        return subscribe(callback, defaultDispatchQueue);
    }

    @Nonnull
    @Override
    public Token subscribe(Callback<T> callback, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        CallbackWithLifecycle<T> callbackWithLifecycle = asCallbackWithLifecycle(callback);
        // The subscription is also the token returned to the caller. A SubscriptionTokenDecorator
        // callback receives it before onSubscribe.
        Subscription<T> subscription = new Subscription<>(this, callbackWithLifecycle, dispatchQueue);
        // The decorator gets the token before any signal, as the operators expect.
        if (callback instanceof SubscriptionTokenDecorator) {
            ((SubscriptionTokenDecorator<T>) callback).decorateSubscriptionTokenSynchronous(subscription);
        }

        // onSubscribe goes out before the subscription is registered, so no value can reach the
        // subscriber before it.
        subscription.dispatchSubscribe();

        // The registration decision and the snapshot of the last value, its version and the
        // completion are taken together under the lock. This way the replay and the completion
        // sent below match what this subscriber missed.
        boolean isFirstSubscription = false;
        boolean replayLastResult;
        T replayedResult;
        long replayedVersion;
        Completion currentCompletion;
        synchronized (lock) {
            currentCompletion = completion.get();
            // A token cancelled from within onSubscribe is never registered. The same holds for a
            // subscription made after completion: it is only marked removed.
            if (currentCompletion == null && !subscription.isCancelled()) {
                subscriptions.add(subscription);
                isFirstSubscription = subscriptions.size() == 1;
            } else {
                subscription.removed = true;
            }
            // The last value is copied even when it will not be replayed; only replayLastResult
            // decides whether it is sent.
            replayLastResult = sendLastResult && hasLastResult;
            replayedResult = lastResult;
            replayedVersion = lastResultVersion;
        }

        if (replayLastResult) {
            // The replay can race with values notified after registration. For example, registered
            // at version 1, then notifyEvent sends version 2. If version 2 is delivered first,
            // advanceVersion(1) fails and the replayed value is dropped.
            subscription.dispatchEvent(replayedResult, replayedVersion);
        }
        if (currentCompletion != null) {
            // A late subscriber gets the replay, if any, followed by the completion. On a shared
            // queue the completion comes after the replay, because both are queued in that order.
            subscription.dispatchCompletion(currentCompletion);
        }
        if (isFirstSubscription) {
            // Runs outside the lock, after onSubscribe and any replay have been dispatched.
            didAddFirstSubscription();
        }
        return subscription;
    }

    @Deprecated
    @Nonnull
    @Override
    public Token subscribeOnce(Callback<T> callback) {
        return subscribeOnce(callback, defaultDispatchQueue);
    }

    @Deprecated
    @Nonnull
    @Override
    public Token subscribeOnce(Callback<T> callback, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        // The callback is wrapped before subscribe converts it again, so the proxy receives the
        // full lifecycle callback.
        return subscribe(new SubscribedOnceCallbackProxy<>(asCallbackWithLifecycle(callback)), dispatchQueue);
    }

    @Deprecated
    @Nonnull
    @Override
    public Token subscribeWeak(Callback<T> callback) {
        return subscribeWeak(callback, defaultDispatchQueue);
    }

    @Deprecated
    @Nonnull
    @Override
    public Token subscribeWeak(Callback<T> callback, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        return subscribe(new WeakCallbackProxy<>(asCallbackWithLifecycle(callback)), dispatchQueue);
    }

    private void removeSubscription(Subscription<T> subscription) {
        boolean wasLastSubscription;
        synchronized (lock) {
            // remove returns false when the subscription was already dropped by completion or
            // cleanupSubscriptions. The hook then does not run again. It only runs when this
            // removal empties the list.
            wasLastSubscription = subscriptions.remove(subscription) && subscriptions.isEmpty();
        }
        if (wasLastSubscription) {
            didRemoveLastSubscription();
        }
    }

    /**
     * Forgets the last value, so that it is not sent to the next subscribers.
     */
    void clearLastResult() {
        // The version is left unchanged, so values notified afterwards still get higher versions
        // than any value already queued.
        synchronized (lock) {
            lastResult = null;
            hasLastResult = false;
        }
    }

    /**
     * Called after the first subscriber subscribed, when there was none.
     */
    void didAddFirstSubscription() {
    }

    /**
     * Called once the last subscriber is gone (cancelled, cleaned up, or ended by the completion).
     */
    void didRemoveLastSubscription() {
    }

    @Override
    protected void doDescribe(SCRATCHMutableJsonNode node) {
        node.setString("name", getName());
        node.setInt("subscriptionCount", getSubscriptionCount());
    }

    @Override
    public String getDebugId() {
        // Identity hash makes instances with the same name distinguishable in debug output.
        return getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * How the observable ended: completed when there is no error, failed otherwise.
     */
    @ParametersAreNonnullByDefault
    protected static final class Completion {
        /**
         * Null means normal completion; dispatchCompletion in Subscription picks onCompleted or
         * onError from it.
         */
        @Nullable
        private final SCRATCHOperationError error;

        Completion(@Nullable SCRATCHOperationError error) {
            this.error = error;
        }

        /**
         * @return the error the observable failed with, or null when it completed
         */
        @Nullable
        public SCRATCHOperationError getError() {
            return error;
        }
    }

    /**
     * One subscription, which is also its token. Its signals go through its dispatch queue, when it has one, and are
     * dropped once the token is cancelled.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static final class Subscription<T> implements Token, SCRATCHCancelable.Cleanable, SCRATCHDebug.Id {
        /**
         * Held weakly so that a token kept by a subscriber does not keep the observable alive. If
         * the observable is gone, cancel only sets the flags.
         */
        private final SCRATCHWeakReference<SCRATCHObservableImpl<T>> weakObservable;
        private final CallbackWithLifecycle<T> callback;
        @Nullable
        private final SCRATCHDispatchQueue dispatchQueue;
        private final AtomicBoolean isCancelled = new AtomicBoolean();
        /**
         * Starts at 0 and versions start at 1, so the first value always passes advanceVersion.
         */
        private final AtomicLong lastDispatchedVersion = new AtomicLong();
        /**
         * Only subscriptions of observables that send their last result filter by version. Others
         * deliver values in the order their tasks run.
         */
        private final boolean skipOlderValues;
        /**
         * Set once the completion or the error is delivered; no value is delivered after it.
         */
        private volatile boolean completionDelivered;
        /**
         * Set once the observable no longer holds this subscription.
         */
        volatile boolean removed;

        Subscription(SCRATCHObservableImpl<T> observable, CallbackWithLifecycle<T> callback, @Nullable SCRATCHDispatchQueue dispatchQueue) {
            this.weakObservable = new SCRATCHWeakReference<>(observable);
            this.callback = callback;
            this.dispatchQueue = dispatchQueue;
            this.skipOlderValues = observable.sendLastResult;
        }

        void dispatchSubscribe() {
            dispatch(new SignalTask<T>(this) {
                @Override
                void deliver(CallbackWithLifecycle<T> callback, Token token) {
                    callback.onSubscribe(token);
                }
            });
        }

        void dispatchEvent(@Nullable final T value, final long version) {
            // For an observable that sends its last result, the value replayed on subscription
            // and the values notified meanwhile may cross: the older one is then dropped.
            dispatch(new SignalTask<T>(this) {
                @Override
                void deliver(CallbackWithLifecycle<T> callback, Token token) {
                    // A value whose task runs after the completion's task is dropped. For
                    // last-value observables, a value at or below the highest version already
                    // delivered is dropped too.
                    if (completionDelivered || skipOlderValues && !advanceVersion(version)) {
                        return;
                    }
                    callback.onEvent(token, value);
                }
            });
        }

        void dispatchCompletion(final Completion completion) {
            dispatch(new SignalTask<T>(this) {
                @Override
                void deliver(CallbackWithLifecycle<T> callback, Token token) {
                    // Set before the callback runs, so a value delivered re-entrantly from within
                    // onCompleted or onError is already refused.
                    completionDelivered = true;
                    SCRATCHOperationError error = completion.getError();
                    if (error == null) {
                        callback.onCompleted();
                    } else {
                        callback.onError(error);
                    }
                }
            });
        }

        /**
         * The compare-and-set loop lets concurrent deliveries agree on the highest version. For
         * example, with current 3, version 4 sets 4 and passes, while version 3 or 2 returns
         * false. A failed compare-and-set re-reads and retries.
         */
        private boolean advanceVersion(long version) {
            while (true) {
                long current = lastDispatchedVersion.get();
                if (version <= current) {
                    return false;
                }
                if (lastDispatchedVersion.compareAndSet(current, version)) {
                    return true;
                }
            }
        }

        private void dispatch(SignalTask<T> task) {
            // Without a queue the task runs inline on the caller's thread. Every caller in this
            // class dispatches outside the lock, so the callback may re-enter the observable.
            if (dispatchQueue == null) {
                task.run();
            } else {
                dispatchQueue.add(task);
            }
        }

        @Override
        public boolean isCancelled() {
            return isCancelled.get();
        }

        @Override
        public void cancel() {
            // Only the first cancel removes the subscription, so repeated cancels are harmless.
            if (isCancelled.compareAndSet(false, true)) {
                removed = true;
                SCRATCHObservableImpl<T> observable = weakObservable.get();
                if (observable != null) {
                    observable.removeSubscription(this);
                }
            }
        }

        @Deprecated
        @Override
        public void unsubscribe() {
            cancel();
        }

        @Override
        public boolean isReadyToClean() {
            // True once the observable has forgotten the subscription or the token is cancelled,
            // whichever comes first.
            return removed || isCancelled.get();
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(callback);
        }
    }

    /**
     * Delivers one signal to the subscription's callback, unless the subscription is cancelled by then.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private abstract static class SignalTask<T> extends SCRATCHQueueTaskImpl {
        private final Subscription<T> subscription;

        SignalTask(Subscription<T> subscription) {
            // Every signal, including onSubscribe and the completion, is queued at NORMAL
            // priority, so on one queue they keep their submission order.
            super(SCRATCHQueueTask.Priority.NORMAL);
            this.subscription = subscription;
        }

        @Override
        public void run() {
            // Cancellation is checked when the task runs, not when it is queued. A signal queued
            // before cancel is therefore dropped if cancel happens first.
            if (!subscription.isCancelled()) {
                deliver(subscription.callback, subscription);
            }
        }

        abstract void deliver(CallbackWithLifecycle<T> callback, Token token);

        @Override
        public String getDebugId() {
            return subscription.getDebugId();
        }
    }
}
