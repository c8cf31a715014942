package com.dralanor.scratch.core.event;

import com.dralanor.scratch.SCRATCHDefaultConfigurator;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHDuration;
import com.dralanor.scratch.core.debug.SCRATCHCallStackService;
import com.dralanor.scratch.core.debug.SCRATCHDebug;
import com.dralanor.scratch.core.event.transformer.SCRATCHShareOperatorTransformer;
import com.dralanor.scratch.core.filter.SCRATCHFilter;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.logging.SCRATCHLogLevel;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHExecutionQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTaskImpl;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.operation.SCRATCHTimeoutError;
import com.dralanor.scratch.core.timer.SCRATCHMockTimer;
import com.dralanor.scratch.core.timer.SCRATCHRecurringTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An <code>Observable</code> lets you manage asynchronous data streams.
 * <p>
 * Listen to its notifications through {@link #subscribe(Callback)} or one of the subscribe overloads taking a
 * {@link SCRATCHSubscriptionManager}. Cancel the returned {@link Token} to stop receiving notifications.
 *
 * @param <T> The type of value emitted by the  Observable stream.
 */
@FieldsAreNonnullByDefault
public abstract class SCRATCHObservable<T> implements Serializable {
    /**
     * This is the error sent by first() and last() when the source completes without a value.
     */
    public static final SCRATCHOperationError NO_SUCH_ELEMENT_ERROR = new SCRATCHError(0, "NO_SUCH_ELEMENT_ERROR");

    @Nullable
    protected String name = null;

    /**
     * An {@link Token} lets the caller cancel the subscription to the associated Observable.
     */
    @ParametersAreNonnullByDefault
    public interface Token extends SCRATCHCancelable {
        boolean isCancelled();

        @Deprecated
        void unsubscribe();
    }

    /**
     * The base building block of the Observable. It receives the values emitted by the Observable.
     *
     * @param <T> The type of value received on 'onEvent'
     */
    public interface Callback<T> {
        /**
         * When the Observable emits a value.
         *
         * @param subscriptionToken The callback's subscription token, it is used to cancel an execution.
         * @param data              The emitted data.
         */
        void onEvent(@Nonnull Token subscriptionToken, T data);

        interface WithDebugId<T> extends Callback<T>, SCRATCHDebug.Id {
        }
    }

    /**
     * Same as [SCRATCHObservable.Callback] but with the subscription, completion and error signals.
     *
     * @param <T> The type of value received on 'onEvent'
     */
    public interface CallbackWithLifecycle<T> extends Callback<T> {
        /**
         * When the Observable completes.
         */
        void onCompleted();

        /**
         * When the Observable errors.
         *
         * @param e the error returned by the Observable.
         */
        void onError(@Nonnull SCRATCHOperationError e);

        /**
         * When the Observable just was subscribed to.
         *
         * @param subscriptionToken The callback's subscription token, it is used to cancel an execution.
         */
        void onSubscribe(@Nonnull Token subscriptionToken);
    }

    /**
     * Lets a callback decorate the subscription token synchronously, before it is handed to the subscriber.
     *
     * @param <T> the type of value received by the callback
     */
    @ParametersAreNonnullByDefault
    public interface SubscriptionTokenDecorator<T> {
        @Nonnull
        Token decorateSubscriptionTokenSynchronous(Token token);
    }

    /**
     * Transforms a {@link Callback} into a {@link CallbackWithLifecycle}
     *
     * @param callback a normal callback
     * @return the callback itself if it already has a lifecycle, otherwise a CallbackWithLifecycle that wraps it
     */
    @Nonnull
    public static <T> CallbackWithLifecycle<T> asCallbackWithLifecycle(@Nonnull Callback<T> callback) {
        // A callback that already has a lifecycle is returned as is, so wrapping happens only
        // once.
        if (callback instanceof CallbackWithLifecycle) {
            return (CallbackWithLifecycle<T>) callback;
        }
        return new CallbackWithLifecycleAdapter<>(callback);
    }

    /**
     * Removes everything from the first '@' on, if any.
     */
    @Nonnull
    static String cleanFunctionName(@Nonnull String functionName) {
        // Keeps the text before the first '@'. For example "Foo@1b6d3586" becomes "Foo"; a name
        // without '@' is returned unchanged.
        int index = functionName.indexOf("@");
        if (index == -1) {
            return functionName;
        }
        return functionName.substring(0, index);
    }

    /**
     * Adapts a {@link Callback} into {@link CallbackWithLifecycle}. On {@link CallbackWithLifecycle#onCompleted()},
     * {@link CallbackWithLifecycle#onError(SCRATCHOperationError)} and onSubscribe this adapter does nothing.
     *
     * @param <T> the type of value received by the {@link Callback} given in the constructor
     */
    @FieldsAreNonnullByDefault
    public static class CallbackWithLifecycleAdapter<T> implements CallbackWithLifecycle<T>, SCRATCHDebug.Id {
        private final Callback<T> delegate;

        public CallbackWithLifecycleAdapter(@Nonnull Callback<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onEvent(@Nonnull Token subscriptionToken, T data) {
            delegate.onEvent(subscriptionToken, data);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
        }

        @Override
        public void onSubscribe(@Nonnull Token subscriptionToken) {
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(delegate);
        }
    }

    /**
     * Keeps a weak reference to the callback provided on the subscribe method. Once the callback is released,
     * the next event or subscription cancels the subscription token.
     *
     * @param <T> The type of value received by the callback
     */
    @FieldsAreNonnullByDefault
    public static class WeakCallbackProxy<T> implements CallbackWithLifecycle<T>, SubscriptionTokenDecorator<T> {
        private final SCRATCHWeakReference<CallbackWithLifecycle<T>> weakReference;

        public WeakCallbackProxy(@Nonnull CallbackWithLifecycle<T> delegate) {
            weakReference = new SCRATCHWeakReference<>(delegate);
        }

        @Nonnull
        @Override
        public Token decorateSubscriptionTokenSynchronous(@Nonnull Token token) {
            // The returned token comes from the delegate only while it is alive. Once collected,
            // the token passes through undecorated.
            CallbackWithLifecycle<T> delegate = weakReference.get();
            if (delegate != null) {
                return delegate instanceof SubscriptionTokenDecorator
                        ? ((SubscriptionTokenDecorator<T>) delegate).decorateSubscriptionTokenSynchronous(token)
                        : token;
            }

            return token;
        }

        @Override
        public void onEvent(@Nonnull Token subscriptionToken, T data) {
            CallbackWithLifecycle<T> delegate = weakReference.get();
            if (delegate == null) {
                // A collected callback ends its own subscription on the next event, so the source
                // stops holding a dead entry.
                subscriptionToken.cancel();
                return;
            }
            delegate.onEvent(subscriptionToken, data);
        }

        @Override
        public void onCompleted() {
            CallbackWithLifecycle<T> delegate = weakReference.get();
            if (delegate == null) {
                // Completion and errors for a collected callback are dropped silently, with no
                // cancellation needed since the stream is ending anyway.
                return;
            }
            delegate.onCompleted();
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            CallbackWithLifecycle<T> delegate = weakReference.get();
            if (delegate == null) {
                return;
            }
            delegate.onError(e);
        }

        @Override
        public void onSubscribe(@Nonnull Token token) {
            CallbackWithLifecycle<T> delegate = weakReference.get();
            if (delegate == null) {
                // Same as onEvent: subscribing with a callback that is already collected cancels
                // immediately.
                token.cancel();
                return;
            }
            delegate.onSubscribe(token);
        }
    }

    /**
     * Proxy callback of a subscribeOnce, once a value is received, it cancels the subscription token and invokes the delegate's
     * onEvent for the value received.
     * @param <T> The type of the value of the callback
     */
    @FieldsAreNonnullByDefault
    protected static class SubscribedOnceCallbackProxy<T> implements CallbackWithLifecycle<T> {
        private final CallbackWithLifecycle<T> delegate;

        protected SubscribedOnceCallbackProxy(@Nonnull CallbackWithLifecycle<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onEvent(@Nonnull Token subscriptionToken, T data) {
            // The token is cancelled before the delegate sees the value. The delegate observes an
            // already-cancelled token, and no second value can be delivered synchronously.
            subscriptionToken.cancel();
            delegate.onEvent(subscriptionToken, data);
        }

        @Override
        public void onSubscribe(@Nonnull Token subscriptionToken) {
            delegate.onSubscribe(subscriptionToken);
        }

        @Override
        public void onCompleted() {
            delegate.onCompleted();
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            delegate.onError(e);
        }
    }

    /**
     * Ties the life cycle of the callback to the master subscription manager.
     *
     * When this subscription callback receives a value, it cancels the previous child subscription manager and hands a new one to the
     * handler of the value, so that resources belonging to an older event don't keep running when a new event is dispatched.
     * @param <T> The type of value received when onEvent is called.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    abstract static class CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManager<T> extends CallbackWithLifecycleAndSubscriptionManager<T> {
        private final AtomicReference<SCRATCHSubscriptionManager> currentSubscriptionManager = new AtomicReference<>();
        private final SCRATCHSubscriptionManager cleanableSubscriptionManager = new SCRATCHSubscriptionManager();

        CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManager(@Nonnull SCRATCHSubscriptionManager masterSubscriptionManager) {
            super(masterSubscriptionManager);
            // Cancelling the master subscription manager cascades to every child manager handed
            // out by onEvent.
            masterSubscriptionManager.add(cleanableSubscriptionManager);
        }

        @Override
        protected final void onEvent(T data) {
            SCRATCHSubscriptionManager newChildSubscriptionManager = new SCRATCHSubscriptionManager();
            // The child manager is registered with cleanableSubscriptionManager, so cancelling the
            // master cancels the current child as well.
            cleanableSubscriptionManager.add(newChildSubscriptionManager);
            // The new child manager is published before the old one is cancelled. That way an
            // event arriving in between never sees an empty slot. The old manager's resources are
            // released before the handler for the new value runs.
            SCRATCHSubscriptionManager oldChildSubscriptionManager = currentSubscriptionManager.getAndSet(newChildSubscriptionManager);
            if (oldChildSubscriptionManager != null) {
                oldChildSubscriptionManager.cancel();
                // cleanup lets cleanableSubscriptionManager drop child managers that are already
                // cancelled, so it doesn't grow by one entry per event.
                cleanableSubscriptionManager.cleanup();
            }
            onEvent(newChildSubscriptionManager, data);
        }

        protected abstract void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, T data);
    }

    /**
     * Same as [CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManager], but the event is only forwarded while the
     * weakly referenced parent is still alive.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @param <ParentType> the parent reference
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    abstract static class CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManagerAndWeakParent<T, ParentType>
            extends CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManager<T> {
        private final SCRATCHWeakReference<ParentType> weakParent;

        CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManagerAndWeakParent(
                @Nonnull SCRATCHSubscriptionManager masterSubscriptionManager, @Nonnull ParentType parent) {
            super(masterSubscriptionManager);
            weakParent = new SCRATCHWeakReference<>(parent);
        }

        @Override
        protected final void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, T data) {
            // The parent is read once into a local strong reference, so it cannot be collected
            // while the handler runs.
            ParentType parent = weakParent.get();
            if (parent != null) {
                onEvent(childSubscriptionManager, data, parent);
            }
        }

        protected abstract void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, T data, @Nonnull ParentType parent);
    }

    /**
     * Ties the life cycle of the callback to the master subscription manager.
     *
     * When this subscription callback receives a value, it invokes onEvent with a hard reference to the "ParentType", so the parent
     * won't be deallocated while it's used in onEvent. Nothing is forwarded once the parent is gone.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @param <ParentType> the parent reference
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    abstract static class CallbackWithLifecycleAndSubscriptionManagerAndWeakParent<T, ParentType> extends CallbackWithLifecycleAndSubscriptionManager<T>
            implements SCRATCHDebug.Id {
        private final SCRATCHWeakReference<ParentType> weakParent;

        CallbackWithLifecycleAndSubscriptionManagerAndWeakParent(@Nonnull SCRATCHSubscriptionManager masterSubscriptionManager, @Nonnull ParentType parent) {
            super(masterSubscriptionManager);
            weakParent = new SCRATCHWeakReference<>(parent);
        }

        @Override
        protected final void onEvent(T data) {
            // The parent is only held weakly. When it is collected, values are dropped silently
            // and the subscription stays in the master manager until that manager is cancelled.
            ParentType parent = weakParent.get();
            if (parent != null) {
                onEvent(data, parent);
            }
        }

        protected abstract void onEvent(T data, @Nonnull ParentType parent);

        public String getParentDebugId() {
            return SCRATCHDebug.getDebugId(weakParent.get());
        }
    }

    /**
     * Ties the life cycle of the callback to the [masterSubscriptionManager]: the subscription token is added to it on subscription.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    abstract static class CallbackWithLifecycleAndSubscriptionManager<T> implements CallbackWithLifecycle<T> {
        private Token subscriptionToken;
        private final SCRATCHSubscriptionManager masterSubscriptionManager;

        CallbackWithLifecycleAndSubscriptionManager(@Nonnull SCRATCHSubscriptionManager masterSubscriptionManager) {
            this.masterSubscriptionManager = Validate.notNull(masterSubscriptionManager);
        }

        @Override
        public void onSubscribe(@Nonnull Token subscriptionToken) {
            this.subscriptionToken = subscriptionToken;
            // The token is handed to the master manager on subscription, so cancelling the master
            // ends this subscription.
            masterSubscriptionManager.add(subscriptionToken);
        }

        @Override
        public void onCompleted() {
            // do nothing by default
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            // do nothing by default
        }

        @Override
        public final void onEvent(@Nonnull Token subscriptionToken, T data) {
            onEvent(data);
        }

        protected abstract void onEvent(T data);

        @Nonnull
        public Token getSubscriptionToken() {
            return subscriptionToken;
        }

        @Nonnull
        public SCRATCHSubscriptionManager masterSubscriptionManager() {
            return masterSubscriptionManager;
        }
    }

    /**
     * Ties the life cycle of the subscription to the [subscriptionManager] that was provided on the subscribe function, and ignores
     * the values.
     *
     * @param <T> the type of the CallbackWithLifecycle when onNext is received
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManager<T> extends CallbackWithLifecycleAndSubscriptionManager<T> {
        public SubscribeUsingSubscriptionManager(@Nonnull SCRATCHSubscriptionManager subscriptionManager) {
            super(subscriptionManager);
        }

        @Override
        protected void onEvent(@Nullable T data) {
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the subscribe function.
     * The debugId is the one of the onNext consumer.
     *
     * @param <T> the type of the CallbackWithLifecycle when onNext is received
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerOnNext<T> extends CallbackWithLifecycleAndSubscriptionManager<T> implements SCRATCHDebug.Id {
        private final SCRATCHConsumer<? super T> onNext;

        public SubscribeUsingSubscriptionManagerOnNext(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                       @Nonnull SCRATCHConsumer<? super T> onNext) {
            super(subscriptionManager);
            this.onNext = onNext;
        }

        @Override
        protected void onEvent(@Nullable T data) {
            onNext.accept(data);
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext);
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the subscribe function.
     * Values are only forwarded while the weakly referenced parent is alive.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @param <ParentType> the type of the parent referred by this subscription.
     *
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWeakParentOnNext<T, ParentType> extends CallbackWithLifecycleAndSubscriptionManagerAndWeakParent<T, ParentType> implements SCRATCHDebug.Id {
        private final SCRATCHConsumer2<? super T, ParentType> onNext;

        public SubscribeUsingSubscriptionManagerWeakParentOnNext(
                @Nonnull SCRATCHSubscriptionManager subscriptionManager,
                @Nonnull ParentType parent,
                @Nonnull SCRATCHConsumer2<? super T, ParentType> onNext) {
            super(subscriptionManager, parent);
            this.onNext = onNext;
        }

        @Override
        protected void onEvent(@Nullable T data, @Nonnull ParentType parent) {
            onNext.accept(data, parent);
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext) + "+Parent=" + getParentDebugId();
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the subscribe function.
     * Values are only forwarded while the weakly referenced parent is alive.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @param <ParentType> the type of the parent referred by this subscription.
     *
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWeakParentOnNextOnError<T, ParentType> extends CallbackWithLifecycleAndSubscriptionManagerAndWeakParent<T, ParentType> implements SCRATCHDebug.Id {
        private final SCRATCHConsumer2<? super T, ParentType> onNext;
        private final SCRATCHConsumer<SCRATCHOperationError> onError;

        public SubscribeUsingSubscriptionManagerWeakParentOnNextOnError(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                                        @Nonnull ParentType parent,
                                                                        @Nonnull SCRATCHConsumer2<? super T, ParentType> onNext,
                                                                        @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError) {
            super(subscriptionManager, parent);
            this.onNext = onNext;
            this.onError = onError;
        }

        @Override
        protected void onEvent(@Nullable T data, @Nonnull ParentType parent) {
            onNext.accept(data, parent);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            onError.accept(e);
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext) + "+Parent=" + getParentDebugId();
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the subscribe function.
     * Values are only forwarded while the weakly referenced parent is alive.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @param <ParentType> the type of the parent referred by this subscription.
     *
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWeakParentOnNextOnErrorOnComplete<T, ParentType> extends CallbackWithLifecycleAndSubscriptionManagerAndWeakParent<T, ParentType> implements SCRATCHDebug.Id {
        private final SCRATCHConsumer2<? super T, ParentType> onNext;
        private final SCRATCHConsumer<SCRATCHOperationError> onError;
        private final SCRATCHAction onComplete;

        public SubscribeUsingSubscriptionManagerWeakParentOnNextOnErrorOnComplete(
                @Nonnull SCRATCHSubscriptionManager subscriptionManager,
                @Nonnull ParentType parent,
                @Nonnull SCRATCHConsumer2<? super T, ParentType> onNext,
                @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError,
                @Nonnull SCRATCHAction onComplete) {
            super(subscriptionManager, parent);
            this.onNext = onNext;
            this.onError = onError;
            this.onComplete = onComplete;
        }

        @Override
        protected void onEvent(@Nullable T data, @Nonnull ParentType parent) {
            onNext.accept(data, parent);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            onError.accept(e);
        }

        @Override
        public void onCompleted() {
            onComplete.run();
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext) + "+Parent=" + getParentDebugId();
        }
    }

    /**
     * Ties the life cycle of the observer to the [subscriptionManager] that was provided on the subscribe function.
     * Values are only forwarded while the weakly referenced parent is alive.
     *
     * @param <T> the type of the CallbackWithLifecycle when onNext is received
     * @param <ParentType> the type of the parent referred by this subscription.
     *
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWeakParentObserver<T, ParentType> extends CallbackWithLifecycleAndSubscriptionManagerAndWeakParent<T, ParentType> implements SCRATCHDebug.Id {
        private final SCRATCHObserverWithWeakParent<T, ParentType> observer;

        public SubscribeUsingSubscriptionManagerWeakParentObserver(
                @Nonnull SCRATCHSubscriptionManager subscriptionManager,
                @Nonnull ParentType parent,
                @Nonnull SCRATCHObserverWithWeakParent<T, ParentType> observer) {
            super(subscriptionManager, parent);
            this.observer = observer;
        }

        @Override
        public void onSubscribe(@Nonnull Token subscriptionToken) {
            // The base class registers the token with the manager before the observer sees it.
            super.onSubscribe(subscriptionToken);
            observer.onSubscribe(subscriptionToken);
        }

        @Override
        protected void onEvent(@Nullable T data, @Nonnull ParentType parent) {
            observer.onNext(data, parent);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            observer.onError(e);
        }

        @Override
        public void onCompleted() {
            observer.onComplete();
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(observer) + "+Parent=" + getParentDebugId();
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the
     * subscribeWithChildSubscriptionManager function.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerOnNext<T>
            extends CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManager<T> implements SCRATCHDebug.Id {
        private final SCRATCHConsumer2<? super T, SCRATCHSubscriptionManager> onNext;

        public SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerOnNext(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                                                  @Nonnull SCRATCHConsumer2<? super T, SCRATCHSubscriptionManager> onNext) {
            super(subscriptionManager);
            this.onNext = onNext;
        }

        @Override
        protected void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, @Nullable T data) {
            onNext.accept(data, childSubscriptionManager);
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext);
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the
     * subscribeWithChildSubscriptionManager function.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerOnNextOnError<T>
            extends CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManager<T> implements SCRATCHDebug.Id {
        private final SCRATCHConsumer2<? super T, SCRATCHSubscriptionManager> onNext;
        private final SCRATCHConsumer<SCRATCHOperationError> onError;

        public SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerOnNextOnError(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                                                         @Nonnull SCRATCHConsumer2<? super T, SCRATCHSubscriptionManager> onNext,
                                                                                         @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError) {
            super(subscriptionManager);
            this.onNext = onNext;
            this.onError = onError;
        }

        @Override
        protected void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, @Nullable T data) {
            onNext.accept(data, childSubscriptionManager);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            onError.accept(e);
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext);
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the
     * subscribeWithChildSubscriptionManager function.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerOnNextOnErrorOnComplete<T>
            extends CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManager<T> implements SCRATCHDebug.Id {
        private final SCRATCHConsumer2<? super T, SCRATCHSubscriptionManager> onNext;
        private final SCRATCHConsumer<SCRATCHOperationError> onError;
        private final SCRATCHAction onComplete;

        public SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerOnNextOnErrorOnComplete(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                                                                   @Nonnull SCRATCHConsumer2<? super T, SCRATCHSubscriptionManager> onNext,
                                                                                                   @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError,
                                                                                                   @Nonnull SCRATCHAction onComplete) {
            super(subscriptionManager);
            this.onNext = onNext;
            this.onError = onError;
            this.onComplete = onComplete;
        }

        @Override
        protected void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, @Nullable T data) {
            onNext.accept(data, childSubscriptionManager);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            onError.accept(e);
        }

        @Override
        public void onCompleted() {
            onComplete.run();
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext);
        }
    }

    /**
     * Ties the life cycle of the observer to the [subscriptionManager] that was provided on the
     * subscribeWithChildSubscriptionManager function.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerObserver<T>
            extends CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManager<T> implements SCRATCHDebug.Id {
        private final SCRATCHObserverWithChildSubscriptionManager<T> observer;

        public SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerObserver(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                                                    @Nonnull SCRATCHObserverWithChildSubscriptionManager<T> observer) {
            super(subscriptionManager);
            this.observer = observer;
        }

        @Override
        public void onSubscribe(@Nonnull Token subscriptionToken) {
            super.onSubscribe(subscriptionToken);
            observer.onSubscribe(subscriptionToken);
        }

        @Override
        protected void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, @Nullable T data) {
            observer.onNext(data, childSubscriptionManager);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            observer.onError(e);
        }

        @Override
        public void onCompleted() {
            observer.onComplete();
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(observer);
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the
     * subscribeWithChildSubscriptionManager function. Values are only forwarded while the weakly referenced parent is alive.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @param <ParentType> the type of the parent referred by this subscription.
     *
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerOnNext<T, ParentType> extends CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManagerAndWeakParent<T, ParentType> implements SCRATCHDebug.Id {
        private final SCRATCHConsumer3<? super T, SCRATCHSubscriptionManager, ParentType> onNext;

        public SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerOnNext(
                @Nonnull SCRATCHSubscriptionManager subscriptionManager,
                @Nonnull ParentType parent,
                @Nonnull SCRATCHConsumer3<? super T, SCRATCHSubscriptionManager, ParentType> onNext) {
            super(subscriptionManager, parent);
            this.onNext = onNext;
        }

        @Override
        protected void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, @Nullable T data, @Nonnull ParentType parent) {
            onNext.accept(data, childSubscriptionManager, parent);
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext);
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the
     * subscribeWithChildSubscriptionManager function. Values are only forwarded while the weakly referenced parent is alive.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @param <ParentType> the type of the parent referred by this subscription.
     *
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerOnNextOnError<T, ParentType>
            extends CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManagerAndWeakParent<T, ParentType> implements SCRATCHDebug.Id {
        private final SCRATCHConsumer3<? super T, SCRATCHSubscriptionManager, ParentType> onNext;
        private final SCRATCHConsumer<SCRATCHOperationError> onError;

        public SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerOnNextOnError(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                                                                    @Nonnull ParentType parent,
                                                                                                    @Nonnull SCRATCHConsumer3<? super T, SCRATCHSubscriptionManager, ParentType> onNext,
                                                                                                    @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError) {
            super(subscriptionManager, parent);
            this.onNext = onNext;
            this.onError = onError;
        }

        @Override
        protected void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, @Nullable T data, @Nonnull ParentType parent) {
            onNext.accept(data, childSubscriptionManager, parent);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            onError.accept(e);
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext);
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the
     * subscribeWithChildSubscriptionManager function. Values are only forwarded while the weakly referenced parent is alive.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @param <ParentType> the type of the parent referred by this subscription.
     *
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerOnNextOnErrorOnComplete<T, ParentType>
            extends CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManagerAndWeakParent<T, ParentType> implements SCRATCHDebug.Id {
        private final SCRATCHConsumer3<? super T, SCRATCHSubscriptionManager, ParentType> onNext;
        private final SCRATCHConsumer<SCRATCHOperationError> onError;
        private final SCRATCHAction onComplete;

        public SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerOnNextOnErrorOnComplete(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                                                                              @Nonnull ParentType parent,
                                                                                                              @Nonnull SCRATCHConsumer3<? super T, SCRATCHSubscriptionManager, ParentType> onNext,
                                                                                                              @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError,
                                                                                                              @Nonnull SCRATCHAction onComplete) {
            super(subscriptionManager, parent);
            this.onNext = onNext;
            this.onError = onError;
            this.onComplete = onComplete;
        }

        @Override
        protected void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, @Nullable T data, @Nonnull ParentType parent) {
            onNext.accept(data, childSubscriptionManager, parent);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            onError.accept(e);
        }

        @Override
        public void onCompleted() {
            onComplete.run();
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext);
        }
    }

    /**
     * Ties the life cycle of the observer to the [subscriptionManager] that was provided on the
     * subscribeWithChildSubscriptionManager function. Values are only forwarded while the weakly referenced parent is alive.
     *
     * @param <T> the type of the CallbackWithLifecycle when onEvent is received
     * @param <ParentType> the type of the parent referred by this subscription.
     *
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerObserver<T, ParentType>
            extends CallbackWithLifecycleAndSubscriptionManagerAndChildSubscriptionManagerAndWeakParent<T, ParentType>
            implements SCRATCHDebug.Id {
        private final SCRATCHObserverWithChildSubscriptionManagerAndWeakParent<T, ParentType> observer;

        public SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerObserver(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                                                               @Nonnull ParentType parent,
                                                                                               @Nonnull SCRATCHObserverWithChildSubscriptionManagerAndWeakParent<T, ParentType> observer) {
            super(subscriptionManager, parent);
            this.observer = observer;
        }

        @Override
        public void onSubscribe(@Nonnull Token subscriptionToken) {
            super.onSubscribe(subscriptionToken);
            observer.onSubscribe(subscriptionToken);
        }

        @Override
        protected void onEvent(@Nonnull SCRATCHSubscriptionManager childSubscriptionManager, @Nullable T data, @Nonnull ParentType parent) {
            observer.onNext(data, childSubscriptionManager, parent);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            observer.onError(e);
        }

        @Override
        public void onCompleted() {
            observer.onComplete();
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(observer);
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the subscribe function.
     * The debugId is the one of the onNext consumer.
     *
     * @param <T> the type of the CallbackWithLifecycle when onNext is received
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerOnNextOnError<T> extends CallbackWithLifecycleAndSubscriptionManager<T>
            implements SCRATCHDebug.Id {
        private final SCRATCHConsumer<? super T> onNext;
        private final SCRATCHConsumer<SCRATCHOperationError> onError;

        public SubscribeUsingSubscriptionManagerOnNextOnError(
                @Nonnull SCRATCHSubscriptionManager subscriptionManager,
                @Nonnull SCRATCHConsumer<? super T> onNext,
                @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError) {
            super(subscriptionManager);
            this.onNext = onNext;
            this.onError = onError;
        }

        @Override
        protected void onEvent(@Nullable T data) {
            onNext.accept(data);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            onError.accept(e);
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext);
        }
    }

    /**
     * Ties the life cycle of the callback to the [subscriptionManager] that was provided on the subscribe function.
     * The debugId is the one of the onNext consumer.
     *
     * @param <T> the type of the CallbackWithLifecycle when onNext is received
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerOnNextOnErrorOnComplete<T> extends CallbackWithLifecycleAndSubscriptionManager<T>
            implements SCRATCHDebug.Id {
        private final SCRATCHConsumer<? super T> onNext;
        private final SCRATCHConsumer<SCRATCHOperationError> onError;
        private final SCRATCHAction onComplete;

        public SubscribeUsingSubscriptionManagerOnNextOnErrorOnComplete(
                @Nonnull SCRATCHSubscriptionManager subscriptionManager,
                @Nonnull SCRATCHConsumer<? super T> onNext,
                @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError,
                @Nonnull SCRATCHAction onComplete) {
            super(subscriptionManager);
            this.onNext = onNext;
            this.onError = onError;
            this.onComplete = onComplete;
        }

        @Override
        protected void onEvent(@Nullable T data) {
            onNext.accept(data);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            onError.accept(e);
        }

        @Override
        public void onCompleted() {
            onComplete.run();
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(onNext);
        }
    }

    /**
     * Ties the life cycle of the observer to the [subscriptionManager] that was provided on the subscribe function.
     * The debugId is the one of the observer.
     *
     * @param <T> the type of the CallbackWithLifecycle when onNext is received
     * @see SCRATCHSubscriptionManager
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscribeUsingSubscriptionManagerObserver<T> extends CallbackWithLifecycleAndSubscriptionManager<T> implements SCRATCHDebug.Id {
        private final SCRATCHObserver<T> observer;

        public SubscribeUsingSubscriptionManagerObserver(@Nonnull SCRATCHSubscriptionManager subscriptionManager,
                                                         @Nonnull SCRATCHObserver<T> observer) {
            super(subscriptionManager);
            this.observer = observer;
        }

        @Override
        public void onSubscribe(@Nonnull Token subscriptionToken) {
            super.onSubscribe(subscriptionToken);
            observer.onSubscribe(subscriptionToken);
        }

        @Override
        protected void onEvent(@Nullable T data) {
            observer.onNext(data);
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            observer.onError(e);
        }

        @Override
        public void onCompleted() {
            observer.onComplete();
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(observer);
        }
    }

    /**
     * Calls the consumer with each value and returns the value unchanged.
     *
     * @param <T> the type of the input observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class DoOnEvent<T> implements SCRATCHFunction<T, T> {
        private final SCRATCHConsumer<T> consumer;

        public DoOnEvent(final SCRATCHConsumer<T> consumer) {
            this.consumer = consumer;
        }

        @Override
        public T apply(T value) {
            consumer.accept(value);
            return value;
        }
    }

    /**
     * Only emits items from an observable that pass a predicate test.
     *
     * @param <T> the type of the input observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Filter<T> extends SCRATCHObservableProxy<T, T> {
        private final SCRATCHFilter<? super T> predicate;

        private Filter(final SCRATCHObservable<T> upstream, final SCRATCHFilter<? super T> predicate) {
            super(upstream);
            this.predicate = predicate;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<T, T> wrapCallback(final CallbackWithLifecycle<T> delegate) {
            return new CallbackWrapper<>(delegate, predicate);
        }

        /**
         * the proxy callback called by the Filter operator for every event
         * @param <T> the type of the input observable
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<T> extends ProxyWrappedCallback<T, T> {
            private final SCRATCHFilter<? super T> predicate;

            private CallbackWrapper(CallbackWithLifecycle<T> delegate, SCRATCHFilter<? super T> predicate) {
                super(delegate);
                this.predicate = predicate;
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<T> delegate, Token subscriptionToken, @Nullable T value) {
                if (predicate.passesFilter(value)) {
                    delegate.onEvent(decoratedToken(), value);
                }
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            // The predicate's toString is trimmed at '@' so descriptions don't contain object
            // identity hashes.
            node.setString("filter", cleanFunctionName(predicate.toString()));
            super.doDescribe(node);
        }
    }

    /**
     * Applies the function to every value of the upstream observable and emits the result.
     *
     * @param <INPUT> the type of the input observable
     * @param <OUTPUT> the type of the output observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Map<INPUT, OUTPUT> extends SCRATCHObservableProxy<INPUT, OUTPUT> {
        private final SCRATCHFunction<? super INPUT, ? extends OUTPUT> func;

        private Map(SCRATCHObservable<INPUT> upstream, SCRATCHFunction<? super INPUT, ? extends OUTPUT> mapFunc) {
            super(upstream);
            func = mapFunc;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<INPUT, OUTPUT> wrapCallback(CallbackWithLifecycle<OUTPUT> delegate) {
            return new CallbackWrapper<>(delegate, func);
        }

        /**
         * the proxy called by the Map operator for every event
         * @param <INPUT> the type of the input observable
         * @param <OUTPUT> the type of the output observable
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<INPUT, OUTPUT> extends ProxyWrappedCallback<INPUT, OUTPUT> {
            private final SCRATCHFunction<? super INPUT, ? extends OUTPUT> func;

            private CallbackWrapper(CallbackWithLifecycle<OUTPUT> delegate, SCRATCHFunction<? super INPUT, ? extends OUTPUT> mapFunc) {
                super(delegate);
                func = mapFunc;
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<OUTPUT> delegate, Token subscriptionToken, @Nullable INPUT value) {
                delegate.onEvent(decoratedToken(), func.apply(value));
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                return super.decorateSubscriptionTokenSynchronous(token);
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setString("func", cleanFunctionName(func.toString()));
            super.doDescribe(node);
        }
    }

    /**
     * Dispatches the events, completion and error of the upstream observable on the given execution queue.
     *
     * @param <INOUT> the type of the input/output observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class ObserveOn<INOUT> extends SCRATCHObservableProxy<INOUT, INOUT> {
        private final SCRATCHExecutionQueue queue;

        private ObserveOn(SCRATCHObservable<INOUT> upstream, SCRATCHExecutionQueue queue) {
            super(upstream);
            // The queue is made serial if it isn't already, so events, completion and error keep
            // their order on the target queue.
            this.queue = SCRATCHSerialQueue.wrapExecutionQueueIfNotSerial(queue);
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<INOUT, INOUT> wrapCallback(CallbackWithLifecycle<INOUT> delegate) {
            return new CallbackWrapper<>(delegate, queue);
        }

        /**
         * the proxy called by the ObserveOn operator for every event
         * @param <INOUT> the type of the input/output observable
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<INOUT> extends ProxyWrappedCallback<INOUT, INOUT> {
            private final SCRATCHExecutionQueue queue;

            private CallbackWrapper(CallbackWithLifecycle<INOUT> delegate, SCRATCHExecutionQueue queue) {
                super(delegate);
                this.queue = queue;
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<INOUT> delegate, Token subscriptionToken, @Nullable INOUT value) {
                // The decorated token is captured when the task is queued. The task checks it
                // again when it runs.
                queue.add(new OnEventQueueTask<>(delegate, decoratedToken(), value));
            }

            @Override
            public void onCompleted() {
                queue.add(new OnCompletedQueueTask<>(delegate, decoratedToken()));
            }

            @Override
            public void onError(SCRATCHOperationError e) {
                queue.add(new OnErrorQueueTask<>(delegate, decoratedToken(), e));
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                // A wrapper token lets cancelling the downstream token cancel the upstream, while
                // holding the upstream token only weakly.
                return super.decorateSubscriptionTokenSynchronous(new ParentTokenWrapper(token));
            }

            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private static class OnEventQueueTask<INOUT> extends SCRATCHQueueTaskImpl {
                private final CallbackWithLifecycle<INOUT> delegate;
                private final Token decoratedToken;
                @Nullable
                private final INOUT eventData;

                private OnEventQueueTask(CallbackWithLifecycle<INOUT> delegate, Token decoratedToken, @Nullable INOUT eventData) {
                    super(SCRATCHQueueTask.Priority.NORMAL);
                    this.delegate = delegate;
                    this.decoratedToken = decoratedToken;
                    this.eventData = eventData;
                }

                @Override
                public void run() {
                    // A task queued before cancellation may run after it. The token is checked
                    // again at run time so nothing is delivered after cancel.
                    if (!decoratedToken.isCancelled()) {
                        delegate.onEvent(decoratedToken, eventData);
                    }
                }

                @Override
                public String getDebugId() {
                    return SCRATCHDebug.getDebugId(delegate);
                }
            }

            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private static class OnErrorQueueTask<T> extends SCRATCHQueueTaskImpl {
                private final CallbackWithLifecycle<T> delegate;
                private final Token token;
                private final SCRATCHOperationError error;

                private OnErrorQueueTask(CallbackWithLifecycle<T> delegate, Token token, SCRATCHOperationError error) {
                    super(SCRATCHQueueTask.Priority.NORMAL);
                    this.delegate = delegate;
                    this.token = token;
                    this.error = error;
                }

                @Override
                public void run() {
                    if (!token.isCancelled()) {
                        delegate.onError(error);
                    }
                }
            }

            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private static class OnCompletedQueueTask<T> extends SCRATCHQueueTaskImpl {
                private final CallbackWithLifecycle<T> delegate;
                private final Token token;

                private OnCompletedQueueTask(CallbackWithLifecycle<T> delegate, Token token) {
                    super(SCRATCHQueueTask.Priority.NORMAL);
                    this.delegate = delegate;
                    this.token = token;
                }

                @Override
                public void run() {
                    if (!token.isCancelled()) {
                        delegate.onCompleted();
                    }
                }
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setString("executionQueue", cleanFunctionName(queue.toString()));
            super.doDescribe(node);
        }
    }

    /**
     * Maps every value of the upstream observable to an inner observable and only forwards the values of the latest inner observable.
     *
     * @param <INPUT> the type of the input observable
     * @param <OUTPUT> the type of the output observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SwitchMap<INPUT, OUTPUT> extends SCRATCHObservableProxy<INPUT, OUTPUT> {
        private final SCRATCHFunction<? super INPUT, SCRATCHObservable<OUTPUT>> func;

        private SwitchMap(SCRATCHObservable<INPUT> upstream, SCRATCHFunction<? super INPUT, SCRATCHObservable<OUTPUT>> func) {
            super(upstream);
            this.func = func;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<INPUT, OUTPUT> wrapCallback(CallbackWithLifecycle<OUTPUT> delegate) {
            return new MapCallbackWrapper<>(delegate, func, this);
        }

        /**
         * The proxy called by the upstream SCRATCHObservable.
         * Only one inner observable subscription exists at a time: whenever a new value is received, the previous inner
         * subscription is cancelled and the new inner observable is subscribed to.
         *
         * @param <INPUT>  the type of the input observable
         * @param <OUTPUT> the type of the output observable
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class MapCallbackWrapper<INPUT, OUTPUT> extends ProxyWrappedCallback<INPUT, OUTPUT> {
            private final SCRATCHFunction<? super INPUT, SCRATCHObservable<OUTPUT>> func;
            private final AtomicReference<SwitchCallbackWrapper<INPUT, OUTPUT>> currentSwitchCallbackWrapper = new AtomicReference<>();
            private final AtomicBoolean completedDispatched = new AtomicBoolean();
            private final SCRATCHSerialQueue serialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());

            @Nullable
            private SCRATCHOperationError streamError; // if set, stream terminated in error
            private boolean upstreamIsCompleted; // if true, the upstream observable is completed
            private boolean childIsCompleted = true; // if true, the last inner observable has been completed.
            private final SCRATCHWeakReference<SCRATCHObservable.SwitchMap<INPUT, OUTPUT>> weakParentObservable;

            private MapCallbackWrapper(CallbackWithLifecycle<OUTPUT> delegate, SCRATCHFunction<? super INPUT, SCRATCHObservable<OUTPUT>> func, SCRATCHObservable.SwitchMap<INPUT, OUTPUT> parent) {
                super(delegate);
                this.func = func;
                this.weakParentObservable = new SCRATCHWeakReference<>(parent);
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                return super.decorateSubscriptionTokenSynchronous(new SwitchMapToken<>(this, token));
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<OUTPUT> delegate, Token subscriptionToken, @Nullable INPUT value) {
                // Detach previous subscription, so there is only one registered callback to the inner observable.
                detachFromInnerObservable();
                // The inner wrapper gets this wrapper's decorated token. Its events are then
                // delivered downstream under the token the subscriber holds, not under the inner
                // subscription's token.
                SwitchCallbackWrapper<INPUT, OUTPUT> switchCallbackWrapper = new SwitchCallbackWrapper<>(this, delegate, decoratedToken());
                // Only one inner subscription may be registered at a time. The slot was emptied by
                // detachFromInnerObservable just above, so it is non-null here only if another
                // upstream value arrived concurrently and filled it first. That is reported as an
                // exception rather than letting two inner observables feed the same delegate.
                if (!currentSwitchCallbackWrapper.compareAndSet(null, switchCallbackWrapper)) {
                    SCRATCHObservable.SwitchMap<INPUT, OUTPUT> parent = weakParentObservable.get();
                    String description = parent != null ? parent.describe().toString() : "";
                    throw new RuntimeException("A race condition has occurred: there already is another registered innerObservable. " +
                            "Try making the `upstream` observable serialized by calling `serialize()` on it." +
                            " SourceObservable " + description);
                }
                childIsCompleted = false;
                // childIsCompleted is cleared before the inner subscription starts. An inner
                // observable that completes synchronously during subscribe then sets it back to
                // true, and that must not be overwritten afterwards.
                func.apply(value).observeOn(serialQueue).subscribe(switchCallbackWrapper);
            }

            @Override
            public void onCompleted() {
                upstreamIsCompleted = true;
                processObservableLifeCycle();
            }

            @Override
            public void onError(SCRATCHOperationError streamError) {
                upstreamIsCompleted = true;
                this.streamError = streamError;
                // On upstream error the inner subscription is dropped first, so no inner value can
                // follow the error.
                detachFromInnerObservable();
                processObservableLifeCycle();
            }

            private void detachFromInnerObservable() {
                // getAndSet(null) makes a detach happen at most once per inner subscription, even
                // when cancellation and a new value race.
                SwitchCallbackWrapper<INPUT, OUTPUT> switchCallbackWrapper = currentSwitchCallbackWrapper.getAndSet(null);
                if (switchCallbackWrapper != null) {
                    SCRATCHCancelableUtil.safeCancel(switchCallbackWrapper.subscriptionToken);
                }
            }

            private void childObservableCompleted() {
                childIsCompleted = true;
                processObservableLifeCycle();
            }

            private void childObservableError(SCRATCHOperationError error) {
                streamError = error;
                processObservableLifeCycle();
            }

            private void processObservableLifeCycle() {
                // An error takes precedence over completion. completedDispatched makes sure
                // exactly one terminal signal is sent, even if the upstream and the inner
                // observable both terminate.
                if (streamError != null) {
                    if (completedDispatched.compareAndSet(false, true)) {
                        // These calls go through super so the delegate gets the terminal signal
                        // directly. This wrapper's own onCompleted/onError are overridden to only
                        // record state.
                        super.onError(streamError);
                        // After a terminal signal, both the downstream token and the current inner
                        // subscription are cancelled, so nothing more is delivered.
                        subscriptionCancelled();
                    }
                } else if (upstreamIsCompleted && childIsCompleted) {
                    if (completedDispatched.compareAndSet(false, true)) {
                        super.onCompleted();
                        subscriptionCancelled();
                    }
                }
            }

            public void subscriptionCancelled() {
                SCRATCHCancelableUtil.safeCancel(decoratedToken());
                detachFromInnerObservable();
            }
        }

        /**
         * The subscription token returned to the caller on the subscribe call.
         * When cancelled, it cancels the upstream token and tells the switchMap callback, which cancels the inner subscription.
         *
         * @param <INPUT>  the type of the input observable
         * @param <OUTPUT> the type of the output observable
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class SwitchMapToken<INPUT, OUTPUT> implements Token, SCRATCHCancelable.Cleanable {
            private final AtomicBoolean isCancelled = new AtomicBoolean();
            private final SCRATCHWeakReference<MapCallbackWrapper<INPUT, OUTPUT>> weakParent;
            private final Token delegateToken;

            private SwitchMapToken(MapCallbackWrapper<INPUT, OUTPUT> parent, Token delegate) {
                this.weakParent = new SCRATCHWeakReference<>(parent);
                this.delegateToken = delegate;
            }

            @Override
            public void cancel() {
                // compareAndSet makes cancel idempotent. The upstream token and the inner
                // subscription are each cancelled once, no matter how many times cancel is called.
                if (isCancelled.compareAndSet(false, true)) {
                    delegateToken.cancel();
                    // The callback wrapper is only weakly held. If it is already collected, there
                    // is no inner subscription left to cancel.
                    MapCallbackWrapper<INPUT, OUTPUT> parent = weakParent.get();
                    if (parent != null) {
                        parent.subscriptionCancelled();
                    }
                }
            }

            @Override
            public boolean isCancelled() {
                return isCancelled.get();
            }

            @Override
            public void unsubscribe() {
                cancel();
            }

            @Override
            public boolean isReadyToClean() {
                return isCancelled.get();
            }
        }

        /**
         * Subscribes to the inner observable and forwards its events to the delegate of the parent [MapCallbackWrapper]
         *
         * @param <INPUT>  the type of the input observable
         * @param <OUTPUT> the type of the output observable
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class SwitchCallbackWrapper<INPUT, OUTPUT> extends ProxyWrappedCallback<OUTPUT, OUTPUT> {
            private final SCRATCHWeakReference<MapCallbackWrapper<INPUT, OUTPUT>> weakParent;
            private final Token mapDecoratedToken;
            @Nullable
            private Token subscriptionToken;

            private SwitchCallbackWrapper(MapCallbackWrapper<INPUT, OUTPUT> parent, CallbackWithLifecycle<OUTPUT> delegate, Token mapDecoratedToken) {
                super(delegate);
                weakParent = new SCRATCHWeakReference<>(parent);
                this.mapDecoratedToken = mapDecoratedToken;
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                // The token the inner subscription receives is returned unchanged. What gets
                // recorded as decoratedToken is the outer switchMap token, so the base-class
                // checks and downstream delivery use the subscriber's token.
                decoratedToken = mapDecoratedToken;
                return token;
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<OUTPUT> delegate, Token subscriptionToken, @Nullable OUTPUT value) {
                // A value from an inner observable is dropped once the outer subscription is
                // cancelled, even if the inner cancellation has not landed yet.
                if (!mapDecoratedToken.isCancelled()) {
                    delegate.onEvent(mapDecoratedToken, value);
                }
            }

            @Override
            public void onCompleted() {
                MapCallbackWrapper<INPUT, OUTPUT> strongParent = weakParent.get();
                if (strongParent != null) {
                    strongParent.childObservableCompleted();
                }
            }

            @Override
            public void onError(SCRATCHOperationError e) {
                MapCallbackWrapper<INPUT, OUTPUT> strongParent = weakParent.get();
                if (strongParent != null) {
                    strongParent.childObservableError(e);
                }
            }

            @Override
            public void onSubscribe(Token subscriptionToken) {
                // Kept so detachFromInnerObservable can cancel this inner subscription. It stays
                // null until the inner observable calls onSubscribe.
                this.subscriptionToken = subscriptionToken;
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setString("func", cleanFunctionName(func.toString()));
            super.doDescribe(node);
        }
    }

    /**
     * Emits at most `remaining` values, then completes and cancels the upstream subscription.
     *
     * @param <INOUT> the type of the input/output observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Take<INOUT> extends SCRATCHObservableProxy<INOUT, INOUT> {
        private final int remaining;

        private Take(SCRATCHObservable<INOUT> observable, int remaining) {
            super(observable);
            this.remaining = remaining;
        }

        @Override
        @Nonnull
        protected ProxyWrappedCallback<INOUT, INOUT> wrapCallback(CallbackWithLifecycle<INOUT> delegate) {
            return new CallbackWrapper<>(delegate, remaining);
        }

        /**
         * When the Take observable is constructed with a 0 size, it completes as soon as it is subscribed.
         *
         * @param <INOUT> the type of the input/output observable
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<INOUT> extends ProxyWrappedCallback<INOUT, INOUT> {
            private int remaining;

            private CallbackWrapper(CallbackWithLifecycle<INOUT> delegate, int remaining) {
                super(delegate);
                this.remaining = remaining;
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                return super.decorateSubscriptionTokenSynchronous(new ParentTokenWrapper(token));
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<INOUT> delegate, Token subscriptionToken, @Nullable INOUT value) {
                Token decoratedToken = decoratedToken();
                delegate.onEvent(decoratedToken, value);
                // remaining is decremented after the value is dispatched. For example, take(2):
                // the first value leaves 1, the second leaves 0 and triggers completion. Going
                // below zero fails validation, which means a value arrived after the upstream
                // should have been cancelled.
                Validate.isTrue(--remaining >= 0);
                if (remaining == 0) {
                    // The downstream subscriber may have cancelled while handling the last value.
                    // In that case no completion is sent, but the upstream is still cancelled
                    // below.
                    if (!decoratedToken.isCancelled()) {
                        delegate.onCompleted();
                    }
                    // This is the upstream token, so the source stops emitting once the count is
                    // reached.
                    subscriptionToken.cancel();
                }
            }

            @Override
            public void onSubscribe(Token subscriptionToken) {
                super.onSubscribe(subscriptionToken);
                //if remaining is 0 then no event from upstream
                //or completed should be sent downstream and we should unsubscribe the upstream
                if (remaining == 0) {
                    delegate.onCompleted();
                    subscriptionToken.cancel();
                }
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setInt("remaining", remaining);
            super.doDescribe(node);
        }
    }

    /**
     * Starts the emission of values with the provided values.
     *
     * @param <INOUT> the type of the observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class StartWith<INOUT> extends SCRATCHObservableProxy<INOUT, INOUT> {
        private final INOUT[] values;

        @SafeVarargs
        private StartWith(SCRATCHObservable<INOUT> upstream, final INOUT... values) {
            super(upstream);
            this.values = values;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<INOUT, INOUT> wrapCallback(CallbackWithLifecycle<INOUT> delegate) {
            return new CallbackWrapper<>(delegate, values);
        }

        /**
         * Dispatches the initial values on subscription, stopping as soon as the decorated token is cancelled.
         *
         * @param <INOUT> the type of the observable
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<INOUT> extends ProxyWrappedCallback<INOUT, INOUT> {
            private final INOUT[] values;

            @SafeVarargs
            private CallbackWrapper(CallbackWithLifecycle<INOUT> delegate, INOUT... values) {
                super(delegate);
                this.values = values;
            }

            /**
             * The initial values are sent synchronously inside onSubscribe, before any upstream
             * value. The loop stops as soon as the subscriber cancels.
             */
            @Override
            public void onSubscribe(Token subscriptionToken) {
                super.onSubscribe(subscriptionToken);
                Token token = decoratedToken();
                for (INOUT value : values) {
                    if (token.isCancelled()) {
                        break;
                    }

                    delegate.onEvent(token, value);
                }
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<INOUT> delegate, Token subscriptionToken, @Nullable INOUT value) {
                delegate.onEvent(decoratedToken(), value);
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setInt("valuesCount", this.values.length);

            // Each value becomes its own node keyed by its index, e.g. "[0]", "[1]". A null value
            // makes toString throw here.
            SCRATCHMutableJsonArray array = configuration().jsonFactory.newMutableJsonArray();
            int index = 0;
            for (INOUT value : this.values) {
                SCRATCHMutableJsonNode childNode = configuration().jsonFactory.newMutableJsonNode();
                int finalIndex = index++;
                childNode.setString("[" + finalIndex + "]", value.toString());
                array.addNode(childNode);
            }
            node.setJsonArray("values", array);
            super.doDescribe(node);
        }
    }

    /**
     * The proxy callback ensures that the contract promised by the SCRATCHSingle is respected:
     * 1) Once a value is dispatched to this callback, no other value is allowed (a SingleContractException is thrown)
     * 2) Once a value has been dispatched, an error is not allowed (a SingleContractException is thrown)
     * 3) Completing before dispatching a value is not allowed (a SingleContractException is thrown)
     * @param <T> the type of the value
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SingleEventCallbackValidator<T> implements CallbackWithLifecycle<T>, SubscriptionTokenDecorator<T>, SCRATCHDebug.Id {

        private int callbackCount = 0;
        private final Callback<T> delegate;
        private final SCRATCHWeakReference<SCRATCHObservable<T>> weakParent;

        public SingleEventCallbackValidator(Callback<T> delegate, SCRATCHObservable<T> parent) {
            this.delegate = delegate;
            this.weakParent = new SCRATCHWeakReference<>(parent);
        }

        @Override
        public void onEvent(Token subscriptionToken, @Nullable T data) {
            // Only the first value is forwarded. A second value is logged and throws
            // SingleContractException.
            if (callbackCount <= 0) {
                callbackCount++;
                delegate.onEvent(subscriptionToken, data);
            } else {
                String errorMessage = "SingleObservable has already dispatched a value";
                // This message needs the observable to still be reachable. notNull fails if the
                // weakly held parent is gone.
                SCRATCHLogger.log(SCRATCHLogLevel.ERROR, errorMessage + " : " + Validate.notNull(weakParent.get()).describe().toString());
                throwSingleContractException(errorMessage);
            }
        }

        @Override
        public void onSubscribe(Token subscriptionToken) {
            // Lifecycle signals reach the delegate only if it implements them. A plain Callback
            // only receives values.
            if (delegate instanceof CallbackWithLifecycle) {
                ((CallbackWithLifecycle<T>) delegate).onSubscribe(subscriptionToken);
            }
        }

        @Override
        public void onCompleted() {
            // Completion before any value breaks the single contract and throws before the
            // delegate is told.
            if (callbackCount == 0) {
                String errorMessage = "SingleObservable is completing without having dispatched a value";
                SCRATCHLogger.log(SCRATCHLogLevel.ERROR, errorMessage + ": " + Validate.notNull(weakParent.get()).describe().toString());
                throwSingleContractException(errorMessage);
            }
            if (delegate instanceof CallbackWithLifecycle) {
                ((CallbackWithLifecycle<T>) delegate).onCompleted();
            }
        }

        @Override
        public void onError(SCRATCHOperationError e) {
            // An error after a value also breaks the contract. Before any value, an error is
            // forwarded as a normal failure.
            if (callbackCount > 0) {
                String errorMessage = "SingleObservable is completing in error after having dispatched a value";
                SCRATCHLogger.log(SCRATCHLogLevel.ERROR, errorMessage + " : " + e + " observable: " + Validate.notNull(weakParent.get()).describe().toString());

                throwSingleContractException(errorMessage);
            }
            if (delegate instanceof CallbackWithLifecycle) {
                ((CallbackWithLifecycle<T>) delegate).onError(e);
            }
        }

        private void throwSingleContractException(String message) {
            SCRATCHObservable<T> parent = weakParent.get();
            // Unlike the logging above, this tolerates a collected parent and reports null in the
            // message.
            throw new SingleContractException(message + " parent observable: " + (parent != null ? parent.describe().toString() : null));
        }

        @Nonnull
        @Override
        public Token decorateSubscriptionTokenSynchronous(@Nonnull Token token) {
            return delegate instanceof SubscriptionTokenDecorator
                    ? ((SubscriptionTokenDecorator<T>) delegate).decorateSubscriptionTokenSynchronous(token)
                    : token;
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(delegate);
        }
    }

    /**
     * This exception is thrown when the single contract enforced by the SCRATCHSingle has not been respected such as
     * completing the single without having dispatched any value downstream.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public static class SingleContractException extends RuntimeException {
        public SingleContractException(String message) {
            super(message);
        }
    }

    /**
     * An observable expected to emit exactly one value. Its operators that keep the single nature return a SCRATCHSingle.
     *
     * @param <T> the type of the value
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public abstract static class SCRATCHSingle<T> extends SCRATCHObservable<T> {
        protected final SCRATCHDispatchQueue defaultDispatchQueue;

        public SCRATCHSingle(@Nullable SCRATCHDispatchQueue dispatchQueue) {
            // Without a dispatch queue, the single defaults to the synchronous queue for the
            // deprecated overloads.
            defaultDispatchQueue = dispatchQueue == null ? SCRATCHSynchronousQueue.getInstance() : dispatchQueue;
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
        public Token subscribeOnce(Callback<T> callback, SCRATCHDispatchQueue dispatchQueue) {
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
        public Token subscribeWeak(Callback<T> callback, SCRATCHDispatchQueue dispatchQueue) {
            return subscribe(new WeakCallbackProxy<>(asCallbackWithLifecycle(callback)), dispatchQueue);
        }

        @Nonnull
        @Override
        public SCRATCHObservable.SCRATCHSingle<T> observeOn(@Nonnull SCRATCHExecutionQueue executionQueue) {
            return new SingleWrapper<>(super.observeOn(executionQueue));
        }

        @Nonnull
        @Override
        public SCRATCHObservable.SCRATCHSingle<T> debug(String debugName, DebugOptions... options) {
            return new SingleWrapper<>(super.debug(debugName, options));
        }

        @Nonnull
        @Override
        public <R> SCRATCHSingle<R> map(@Nonnull SCRATCHFunction<? super T, ? extends R> function) {
            return new SingleWrapper<>(super.map(function));
        }

        @Nonnull
        @Override
        public SCRATCHSingle<T> describeWith(@Nonnull SCRATCHFunction<SCRATCHObservable<? super T>, SCRATCHJsonNode> describeFunction) {
            return new SingleWrapper<>(super.describeWith(describeFunction));
        }
    }

    /**
     * A Proxy implementation, this class subscribes a wrapped callback to the upstream observable for every subscription.
     *
     * @param <INPUT>  the type input type of the observable
     * @param <OUTPUT> the type of the output observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public abstract static class SCRATCHObservableProxy<INPUT, OUTPUT> extends SCRATCHObservable<OUTPUT> {
        protected final SCRATCHObservable<INPUT> upstreamObservable;

        public SCRATCHObservableProxy(SCRATCHObservable<INPUT> upstreamObservable) {
            this.upstreamObservable = upstreamObservable;
        }

        @Nonnull
        @Override
        public Token subscribe(final Callback<OUTPUT> callback) {
            // The upstream subscription calls decorateSubscriptionTokenSynchronous on the wrapper.
            // decoratedToken is therefore set by the time the token is returned below.
            ProxyWrappedCallback<INPUT, OUTPUT> proxyWrappedCallback = wrapCallback(asCallbackWithLifecycle(callback));
            upstreamObservable.subscribe(proxyWrappedCallback);
            afterSubscribe(proxyWrappedCallback);
            // The caller gets the decorated token, not the upstream one. Cancelling it goes
            // through whatever the operator's token wrapper does.
            return proxyWrappedCallback.decoratedToken();
        }

        @Deprecated
        @Nonnull
        @Override
        public Token subscribeOnce(final Callback<OUTPUT> callback) {
            ProxyWrappedCallback<INPUT, OUTPUT> proxyWrappedCallback = wrapCallback(new SubscribedOnceCallbackProxy<>(asCallbackWithLifecycle(callback)));
            upstreamObservable.subscribe(proxyWrappedCallback);
            afterSubscribe(proxyWrappedCallback);
            return proxyWrappedCallback.decoratedToken();
        }

        @Deprecated
        @Nonnull
        @Override
        public Token subscribeWeak(final Callback<OUTPUT> callback) {
            ProxyWrappedCallback<INPUT, OUTPUT> proxyWrappedCallback = wrapCallback(asCallbackWithLifecycle(callback));
            upstreamObservable.subscribeWeak(proxyWrappedCallback);
            afterSubscribe(proxyWrappedCallback);
            return proxyWrappedCallback.decoratedToken();
        }

        @Override
        public void cleanup() {
            upstreamObservable.cleanup();
        }

        @Deprecated
        @Nonnull
        @Override
        public Token subscribe(final Callback<OUTPUT> callback, SCRATCHDispatchQueue dispatchQueue) {
            ProxyWrappedCallback<INPUT, OUTPUT> proxyWrappedCallback = wrapCallback(asCallbackWithLifecycle(callback));
            upstreamObservable.subscribe(proxyWrappedCallback, dispatchQueue);
            afterSubscribe(proxyWrappedCallback);
            return proxyWrappedCallback.decoratedToken();
        }

        @Deprecated
        @Nonnull
        @Override
        public Token subscribeOnce(Callback<OUTPUT> callback, SCRATCHDispatchQueue dispatchQueue) {
            ProxyWrappedCallback<INPUT, OUTPUT> proxyWrappedCallback = wrapCallback(new SubscribedOnceCallbackProxy<>(asCallbackWithLifecycle(callback)));
            upstreamObservable.subscribe(proxyWrappedCallback, dispatchQueue);
            afterSubscribe(proxyWrappedCallback);
            return proxyWrappedCallback.decoratedToken();
        }

        @Deprecated
        @Nonnull
        @Override
        public Token subscribeWeak(Callback<OUTPUT> callback, SCRATCHDispatchQueue dispatchQueue) {
            ProxyWrappedCallback<INPUT, OUTPUT> proxyWrappedCallback = wrapCallback(asCallbackWithLifecycle(callback));
            upstreamObservable.subscribeWeak(proxyWrappedCallback, dispatchQueue);
            afterSubscribe(proxyWrappedCallback);
            return proxyWrappedCallback.decoratedToken();
        }

        /**
         * Called after the wrapped callback has been subscribed to the upstream observable.
         * Subclasses can use it to add custom actions on subscription.
         *
         * @param callback the proxy callback already subscribed to the upstream observable.
         */
        protected void afterSubscribe(ProxyWrappedCallback<INPUT, OUTPUT> callback) {
        }

        /**
         * Creates a [ProxyWrappedCallback]
         * @param delegate the callback the events should be forwarded to
         * @return the callback proxy for the proxy.
         */
        @Nonnull
        protected abstract ProxyWrappedCallback<INPUT, OUTPUT> wrapCallback(CallbackWithLifecycle<OUTPUT> delegate);

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            SCRATCHMutableJsonNode childNode = configuration().jsonFactory.newMutableJsonNode();
            upstreamObservable.doDescribe(childNode);
            node.setJsonNode("observable", childNode);
        }
    }

    /**
     * A callback proxy assists a SCRATCHObservableProxy by wrapping a [CallbackWithLifecycle] and filtering/forwarding the events
     * to the [delegate], which is the callback where the events should be forwarded.
     *
     * @see SCRATCHObservable.SCRATCHObservableProxy
     * @see ProxyWrappedCallbackWithSerialQueue
     * @param <INPUT> the type of the input observable
     * @param <OUTPUT> the type of the output observable
     */
    @FieldsAreNonnullByDefault
    public abstract static class ProxyWrappedCallback<INPUT, OUTPUT> implements CallbackWithLifecycle<INPUT>, SubscriptionTokenDecorator<INPUT>, SCRATCHDebug.Id {
        protected final CallbackWithLifecycle<OUTPUT> delegate;
        protected Token decoratedToken;

        public ProxyWrappedCallback(@Nonnull CallbackWithLifecycle<OUTPUT> delegate) {
            // A null delegate fails here, at construction, rather than at the first signal.
            this.delegate = Validate.notNull(delegate);
        }

        @Override
        public void onSubscribe(@Nonnull Token subscriptionToken) {
            validateDecoratedToken();
            // The delegate is subscribed with the decorated token, so all the downstream callbacks
            // see the same token.
            delegate.onSubscribe(decoratedToken());
        }

        @Override
        public void onEvent(@Nonnull Token subscriptionToken, INPUT eventData) {
            validateDecoratedToken();
            onEvent(delegate, subscriptionToken, eventData);
        }

        @Override
        public void onCompleted() {
            validateDecoratedToken();
            delegate.onCompleted();
        }

        @Override
        public void onError(@Nonnull SCRATCHOperationError e) {
            validateDecoratedToken();
            delegate.onError(e);
        }

        @Nonnull
        @Override
        public Token decorateSubscriptionTokenSynchronous(@Nonnull Token token) {
            // The decorated token is stored before the downstream delegate is asked to decorate.
            // The delegate's result is not used: this wrapper always hands out the token it was
            // given.
            decoratedToken = token;
            CallbackWithLifecycle<OUTPUT> delegate = this.delegate;
            if (delegate instanceof SubscriptionTokenDecorator) {
                ((SubscriptionTokenDecorator<OUTPUT>) delegate).decorateSubscriptionTokenSynchronous(token);
            }
            return token;
        }

        @Override
        public String getDebugId() {
            return SCRATCHDebug.getDebugId(delegate);
        }

        /**
         * @return the token set by decorateSubscriptionTokenSynchronous, handed to the downstream callback.
         */
        public Token decoratedToken() {
            // 'decoratedToken' is only known once decorateSubscriptionTokenSynchronous is called.
            return decoratedToken;
        }

        /**
         * Called during the [onEvent] of the [CallbackWithLifecycle] .
         *
         * @param delegate          corresponds to the [delegate] in the wrapper.
         * @param subscriptionToken the upstream subscription token.
         * @param value             the received value of type 'INPUT'.
         */
        protected abstract void onEvent(@Nonnull SCRATCHObservable.CallbackWithLifecycle<OUTPUT> delegate,
                                        @Nonnull SCRATCHObservable.Token subscriptionToken, INPUT value);

        protected void validateDecoratedToken() {
            // All signals require decoration to have happened first. A signal arriving before the
            // upstream decorated the token throws here.
            if (decoratedToken() == null) {
                throw new IllegalArgumentException("Decorated token should never be null");
            }
        }
    }

    /**
     * Does the same thing as ProxyWrappedCallback, but dispatches all the events on a serial queue.
     *
     * @see ProxyWrappedCallback
     */
    @FieldsAreNonnullByDefault
    public abstract static class ProxyWrappedCallbackWithSerialQueue<INPUT, OUTPUT> extends ProxyWrappedCallback<INPUT, OUTPUT> {

        public ProxyWrappedCallbackWithSerialQueue(@Nonnull CallbackWithLifecycle<OUTPUT> delegate) {
            super(delegate);
        }

        protected final SCRATCHSerialQueue serialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());

        /**
         * Enqueues a task in the [serialQueue] that calls [executeOnEvent].
         *
         * @param subscriptionToken the upstream subscription token.
         * @param data              the received value
         */
        @Override
        public void onEvent(@Nonnull Token subscriptionToken, INPUT data) {
            serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {

                @Override
                public void run() {
                    executeOnEvent(subscriptionToken, data);
                }
            });
        }

        /**
         * Enqueues a task in the [serialQueue] that calls [executeOnError].
         */
        @Override
        public final void onError(SCRATCHOperationError error) {
            serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {

                @Override
                public void run() {
                    executeOnError(error);
                }
            });
        }

        /**
         * Enqueues a task in the [serialQueue] that calls [executeOnCompleted].
         */
        @Override
        public final void onCompleted() {
            serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {

                @Override
                public void run() {
                    executeOnCompleted();
                }
            });
        }

        /**
         * Runs on the [serialQueue]. Forwards the event unless the decorated token has been cancelled.
         * @param eventData the received value
         */
        protected void executeOnEvent(@Nonnull Token subscriptionToken, INPUT eventData) {
            validateDecoratedToken();
            // The cancellation check runs when the queued task executes, not when it was queued.
            // An event queued just before cancellation is still dropped.
            if (!decoratedToken().isCancelled()) {
                onEvent(delegate, subscriptionToken, eventData);
            }
        }

        /**
         * Runs on the [serialQueue]. Forwards the completion unless the decorated token has been cancelled.
         */
        protected void executeOnCompleted() {
            validateDecoratedToken();
            if (!decoratedToken().isCancelled()) {
                delegate.onCompleted();
            }
        }

        /**
         * Runs on the [serialQueue]. Forwards the error unless the decorated token has been cancelled.
         */
        protected void executeOnError(SCRATCHOperationError e) {
            validateDecoratedToken();
            if (!decoratedToken().isCancelled()) {
                delegate.onError(e);
            }
        }
    }

    /**
     * This variation of the [ProxyWrappedCallbackWithSerialQueue] is to be used whenever the input type is the output type.
     * It forwards the events to the delegate as they are.
     *
     * @param <INOUT> The type of the operator
     */
    @FieldsAreNonnullByDefault
    public static class ProxyWrappedCallbackWithSerialQueueEventPassThrough<INOUT> extends ProxyWrappedCallbackWithSerialQueue<INOUT, INOUT> {

        /**
         * @param delegate - the callback
         */
        public ProxyWrappedCallbackWithSerialQueueEventPassThrough(@Nonnull CallbackWithLifecycle<INOUT> delegate) {
            super(delegate);
        }

        /**
         * Passes the event through to the delegate.
         *
         * @param delegate          the delegate of the [ProxyWrappedCallbackWithSerialQueue]
         * @param subscriptionToken the subscription token forwarded down to the invoked [delegate].
         * @param value             the value to be forwarded to the [delegate]
         */
        @Override
        protected void onEvent(@Nonnull CallbackWithLifecycle<INOUT> delegate, @Nonnull Token subscriptionToken, INOUT value) {
            delegate.onEvent(subscriptionToken, value);
        }
    }

    /**
     * A token that holds a weak reference to the parent token and cancels it when cancelled.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public static class ParentTokenWrapper implements Token, SCRATCHCancelable.Cleanable {
        private final AtomicBoolean isCancelled = new AtomicBoolean();
        private final SCRATCHWeakReference<Token> parentToken;

        public ParentTokenWrapper(Token parentToken) {
            this.parentToken = new SCRATCHWeakReference<>(parentToken);
        }

        @Override
        public void cancel() {
            if (isCancelled.compareAndSet(false, true)) {
                // The parent token is held weakly. If it is already collected, there is nothing
                // left to cancel.
                SCRATCHCancelableUtil.safeCancel(parentToken.get());
            }
        }

        @Override
        public boolean isCancelled() {
            return isCancelled.get();
        }

        /**
         * Ready to clean when the parent token is gone or reports itself cleanable. A parent that
         * is not Cleanable keeps this token alive.
         */
        @Override
        public boolean isReadyToClean() {
            Token token = parentToken.get();
            if (token == null) {
                return true;
            }
            if (token instanceof SCRATCHCancelable.Cleanable) {
                return ((SCRATCHCancelable.Cleanable) token).isReadyToClean();
            }
            return false;
        }

        @Override
        public void unsubscribe() {
            cancel();
        }
    }

    /**
     * Emits the first value of the upstream observable and completes. Completing without a value is an error.
     * @param <INOUT> the type of the observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class First<INOUT> extends SCRATCHObservableProxy<INOUT, INOUT> {
        private First(SCRATCHObservable<INOUT> upstream) {
            super(upstream);
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<INOUT, INOUT> wrapCallback(CallbackWithLifecycle<INOUT> delegate) {
            return new CallbackWrapper<>(delegate);
        }

        /**
         * An upstream completion reaching this callback means no value was received: [NO_SUCH_ELEMENT_ERROR] is dispatched.
         * @param <INOUT> the type of the observable
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<INOUT> extends ProxyWrappedCallback<INOUT, INOUT> {

            private CallbackWrapper(CallbackWithLifecycle<INOUT> delegate) {
                super(delegate);
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                return super.decorateSubscriptionTokenSynchronous(new ParentTokenWrapper(token));
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<INOUT> delegate, Token subscriptionToken, @Nullable INOUT value) {
                // The upstream is cancelled before the value is dispatched, so a synchronous
                // source cannot deliver a second value while the delegate handles the first.
                subscriptionToken.cancel();
                Token decoratedToken = decoratedToken();
                delegate.onEvent(decoratedToken, value);
                // Completion follows the value unless the subscriber cancelled while handling it.
                if (!decoratedToken.isCancelled()) {
                    delegate.onCompleted();
                }
            }

            @Override
            public void onCompleted() {
                // Reaching upstream completion here means no value came first. After a value, the
                // upstream was already cancelled through onEvent. An empty source therefore ends
                // with NO_SUCH_ELEMENT_ERROR instead of a completion.
                delegate.onError(NO_SUCH_ELEMENT_ERROR);
            }
        }
    }

    /**
     * Emits the last value of the upstream observable once it completes. Completing without a value is an error.
     * @param <INOUT> the type of the observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Last<INOUT> extends SCRATCHObservableProxy<INOUT, INOUT> {
        private Last(SCRATCHObservable<INOUT> upstream) {
            super(upstream);
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<INOUT, INOUT> wrapCallback(CallbackWithLifecycle<INOUT> delegate) {
            return new CallbackWrapper<>(delegate);
        }

        /**
         * Keeps the last value and dispatches it on completion, before the completion itself.
         * @param <INOUT> the type of the observable
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<INOUT> extends ProxyWrappedCallback<INOUT, INOUT> {
            @Nullable
            private INOUT lastValue;
            @Nullable
            private SCRATCHObservable.Token subscriptionToken;

            private CallbackWrapper(CallbackWithLifecycle<INOUT> delegate) {
                super(delegate);
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                return super.decorateSubscriptionTokenSynchronous(new ParentTokenWrapper(token));
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<INOUT> delegate, Token subscriptionToken, @Nullable INOUT value) {
                // subscriptionToken doubles as the "a value was received" flag. lastValue itself
                // may legitimately be null.
                this.subscriptionToken = subscriptionToken;
                this.lastValue = value;
            }

            @Override
            public void onCompleted() {
                // On completion the stored value is emitted first, then completion, unless the
                // subscriber cancelled while handling that value. With no value ever received, the
                // result is NO_SUCH_ELEMENT_ERROR.
                if (this.subscriptionToken != null) {
                    Token decoratedToken = decoratedToken();
                    delegate.onEvent(decoratedToken, lastValue);
                    if (!decoratedToken.isCancelled()) {
                        // super.onCompleted passes through the base validation of the decorated
                        // token before forwarding.
                        super.onCompleted();
                    }
                } else {
                    delegate.onError(NO_SUCH_ELEMENT_ERROR);
                }
            }
        }
    }

    /**
     * Forwards values while the predicate holds. When it fails, optionally forwards that last value, completes and cancels
     * the upstream subscription.
     *
     * @param <INOUT> the type of the data
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class TakeWhile<INOUT> extends SCRATCHObservableProxy<INOUT, INOUT> {

        private final SCRATCHFunction<INOUT, Boolean> predicate;
        private final boolean includeLastValue;

        private TakeWhile(SCRATCHObservable<INOUT> observable, SCRATCHFunction<INOUT, Boolean> predicate, boolean includeLastValue) {
            super(observable);
            this.predicate = predicate;
            this.includeLastValue = includeLastValue;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<INOUT, INOUT> wrapCallback(CallbackWithLifecycle<INOUT> delegate) {
            return new CallbackWrapper<>(delegate, predicate, includeLastValue);
        }

        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<INOUT> extends ProxyWrappedCallback<INOUT, INOUT> {
            private final SCRATCHFunction<INOUT, Boolean> predicate;
            private final boolean includeLastValue;

            private CallbackWrapper(CallbackWithLifecycle<INOUT> delegate, SCRATCHFunction<INOUT, Boolean> predicate, boolean includeLastValue) {
                super(delegate);
                this.predicate = predicate;
                this.includeLastValue = includeLastValue;
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                return super.decorateSubscriptionTokenSynchronous(new ParentTokenWrapper(token));
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<INOUT> delegate, Token subscriptionToken, @Nullable INOUT value) {
                Token token = decoratedToken();
                Boolean predicateValue = predicate.apply(value);
                // The Boolean is unboxed, so a predicate returning null throws a
                // NullPointerException here.
                if (predicateValue) {
                    delegate.onEvent(token, value);
                } else {
                    // The value that fails the predicate is forwarded only with includeLastValue,
                    // and only if the subscriber has not cancelled. The upstream is cancelled
                    // either way.
                    if (!token.isCancelled()) {
                        if (includeLastValue) {
                            delegate.onEvent(token, value);
                        }
                        delegate.onCompleted();
                    }
                    subscriptionToken.cancel();
                }
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setBoolean("includeLastValue", includeLastValue);
            node.setString("predicate", cleanFunctionName(predicate.toString()));
            super.doDescribe(node);
        }

        /**
         * Inverts a predicate, used by takeUntil
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class InvertedPredicate<T> implements SCRATCHFunction<T, Boolean> {
            private final SCRATCHFunction<T, Boolean> predicate;

            public InvertedPredicate(SCRATCHFunction<T, Boolean> predicate) {
                this.predicate = predicate;
            }

            @Nonnull
            @Override
            public Boolean apply(T data) {
                // takeUntil reuses takeWhile through this inversion. The first value that matches
                // the condition ends the stream; it is not forwarded because includeLastValue is
                // false.
                return !predicate.apply(data);
            }
        }
    }

    /**
     * Forwards the upstream values until the condition observable emits false, then completes.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class TakeWhileWithObservableCondition<INOUT> extends SCRATCHObservableProxy<INOUT, INOUT> {
        private final SCRATCHObservable<Boolean> condition;

        private TakeWhileWithObservableCondition(SCRATCHObservable<INOUT> upstream, SCRATCHObservable<Boolean> condition) {
            super(upstream);
            this.condition = condition;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<INOUT, INOUT> wrapCallback(CallbackWithLifecycle<INOUT> delegate) {
            return new TakeWhileWithObservableCondition.CallbackWrapper<>(delegate, condition);
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            SCRATCHMutableJsonNode conditionNode = configuration().jsonFactory.newMutableJsonNode();
            condition.doDescribe(conditionNode);
            node.setJsonNode("condition", conditionNode);
            super.doDescribe(node);
        }

        /**
         * On subscription, also subscribes to the condition. Both subscriptions are cancelled when the stream ends or the
         * subscription is cancelled.
         *
         * @param <INOUT> type of the upstream
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<INOUT> extends ProxyWrappedCallback<INOUT, INOUT> {
            private final SCRATCHSerialQueue serialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());
            @Nullable
            private SCRATCHObservable.Token conditionSubscriptionToken;
            private boolean cancelledConditionSubscriptionToken;
            private final SCRATCHObservable<Boolean> condition;
            private boolean endOfStreamReached;

            private CallbackWrapper(CallbackWithLifecycle<INOUT> delegate, SCRATCHObservable<Boolean> condition) {
                super(delegate);
                this.condition = condition;
            }

            @Override
            public void onSubscribe(Token subscriptionToken) {
                super.onSubscribe(subscriptionToken);
                condition.subscribe(new CallbackWithLifecycle<Boolean>() {
                    @Override
                    public void onSubscribe(@Nonnull Token subscriptionToken) {
                        conditionSubscriptionToken = subscriptionToken;
                        // The stream may already have ended before the condition observable
                        // delivers its token. This flag lets that late token be cancelled as soon
                        // as it arrives.
                        if (cancelledConditionSubscriptionToken) {
                            conditionSubscriptionToken.cancel();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(SCRATCHOperationError e) {
                        errorReached(e);
                    }

                    @Override
                    public void onEvent(Token subscriptionToken, Boolean conditionTrue) {
                        if (!conditionTrue) {
                            conditionReached();
                        }
                    }
                });
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<INOUT> delegate, Token subscriptionToken, @Nullable INOUT value) {
                // Values go through the same serial queue as the end-of-stream tasks, so none can
                // be forwarded after completion or an error has been queued.
                serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                    @Override
                    public void run() {
                        Token decoratedToken = decoratedToken();
                        // decoratedToken is null only before decorateSubscriptionTokenSynchronous.
                        // This check also covers a value that arrives that early.
                        if (!endOfStreamReached && decoratedToken != null && !decoratedToken.isCancelled()) {
                            delegate.onEvent(decoratedToken, value);
                        }
                    }
                });
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                return super.decorateSubscriptionTokenSynchronous(new TakeWhileToken<>(this, token));
            }

            @Override
            public void onCompleted() {
                // Upstream completion follows the same path as the condition turning false, so the
                // condition subscription is released as well.
                conditionReached();
            }

            @Override
            public void onError(SCRATCHOperationError scratchOperationError) {
                errorReached(scratchOperationError);
            }

            private void conditionReached() {
                serialQueue.add(new CancelConditionSubscriptionToken() {
                    @Override
                    void internalRun() {
                        delegate.onCompleted();
                    }
                });
            }

            private void errorReached(SCRATCHOperationError scratchOperationError) {
                serialQueue.add(new CancelConditionSubscriptionToken() {
                    @Override
                    void internalRun() {
                        delegate.onError(scratchOperationError);
                    }
                });
            }

            private void cancelConditionSubscriptionToken() {
                cancelledConditionSubscriptionToken = true;
                SCRATCHCancelableUtil.safeCancel(conditionSubscriptionToken);
                SCRATCHCancelableUtil.safeCancel(decoratedToken());
            }

            public void subscriptionCancelled() {
                // Cancellation uses the same queued end-of-stream path, with no terminal signal
                // for the delegate.
                serialQueue.add(new CancelConditionSubscriptionToken() {
                    @Override
                    void internalRun() {
                        // do nothing
                    }
                });
            }

            /**
             * Cancelling this token cancels the upstream token and tells the parent callback, which cancels the condition subscription.
             */
            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private static class TakeWhileToken<INOUT> implements Token, SCRATCHCancelable.Cleanable {
                private final AtomicBoolean isCancelled = new AtomicBoolean();
                private final SCRATCHWeakReference<CallbackWrapper<INOUT>> weakParent;
                private final Token delegateToken;

                private TakeWhileToken(CallbackWrapper<INOUT> parent, Token delegate) {
                    this.weakParent = new SCRATCHWeakReference<>(parent);
                    this.delegateToken = delegate;
                }

                @Override
                public void cancel() {
                    if (isCancelled.compareAndSet(false, true)) {
                        delegateToken.cancel();
                        CallbackWrapper<INOUT> parent = weakParent.get();
                        if (parent != null) {
                            parent.subscriptionCancelled();
                        }
                    }
                }

                @Override
                public boolean isCancelled() {
                    return isCancelled.get();
                }

                @Override
                public void unsubscribe() {
                    cancel();
                }

                @Override
                public boolean isReadyToClean() {
                    return isCancelled.get();
                }
            }

            /**
             * Ends the stream once: cancels the condition subscription and the decorated token, then runs [internalRun].
             */
            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private abstract class CancelConditionSubscriptionToken extends SCRATCHQueueTaskImpl {

                private CancelConditionSubscriptionToken() {
                    super(SCRATCHQueueTask.Priority.NORMAL);
                }

                abstract void internalRun();

                @Override
                public void run() {
                    // endOfStreamReached makes the end happen once. Whichever of the condition,
                    // upstream completion, upstream error or cancellation comes first wins, and
                    // the later ones do nothing.
                    if (!endOfStreamReached) {
                        endOfStreamReached = true;
                        // The subscriptions are cancelled before the terminal signal is delivered,
                        // so the delegate cannot receive values after it.
                        cancelConditionSubscriptionToken();
                        internalRun();
                    }
                }
            }
        }
    }

    /**
     * When the upstream observable errors, continues with the observable returned by the error handling function.
     *
     * @param <T> the type of the data
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class OnErrorResumeNextWithSelector<T> extends SCRATCHObservableProxy<T, T> {
        private final SCRATCHFunction<SCRATCHOperationError, SCRATCHObservable<T>> errorHandlingFunction;

        private OnErrorResumeNextWithSelector(SCRATCHObservable<T> observable, SCRATCHFunction<SCRATCHOperationError, SCRATCHObservable<T>> errorHandlingFunction) {
            super(observable);
            this.errorHandlingFunction = errorHandlingFunction;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<T, T> wrapCallback(CallbackWithLifecycle<T> delegate) {
            return new OnErrorResumeNextCallbackWrapper<>(delegate, errorHandlingFunction);
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setString("errorHandlingFunction", errorHandlingFunction.toString());
            super.doDescribe(node);
        }
    }

    /**
     * Always resumes with the same observable.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public static class OnErrorResumeNextWithObservableHandlingFunction<T> implements SCRATCHFunction<SCRATCHOperationError, SCRATCHObservable<T>> {
        private final SCRATCHObservable<T> observableForResume;

        public OnErrorResumeNextWithObservableHandlingFunction(SCRATCHObservable<T> observableForResume) {
            this.observableForResume = observableForResume;
        }

        @Override
        public SCRATCHObservable<T> apply(@Nonnull SCRATCHOperationError data) {
            return observableForResume;
        }
    }

    /**
     * When the upstream observable errors, continues with the given observable.
     *
     * @param <T> the type of the data
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class OnErrorResumeNextWithObservable<T> extends SCRATCHObservableProxy<T, T> {

        private final SCRATCHObservable<T> observableToUseForResume;

        private OnErrorResumeNextWithObservable(SCRATCHObservable<T> observable, SCRATCHObservable<T> observableToUseForResume) {
            super(observable);
            this.observableToUseForResume = observableToUseForResume;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<T, T> wrapCallback(CallbackWithLifecycle<T> delegate) {
            return new OnErrorResumeNextCallbackWrapper<>(delegate, new OnErrorResumeNextWithObservableHandlingFunction<>(observableToUseForResume));
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setJsonNode("observableToUseForResume", observableToUseForResume.describe());
            super.doDescribe(node);
        }
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class OnErrorResumeNextToken<T> implements Token, SCRATCHCancelable.Cleanable {

        private final AtomicBoolean isCancelled = new AtomicBoolean();
        private final SCRATCHWeakReference<OnErrorResumeNextCallbackWrapper<T>> weakParent;
        private final Token delegateToken;

        private OnErrorResumeNextToken(OnErrorResumeNextCallbackWrapper<T> parent, Token delegate) {
            this.weakParent = new SCRATCHWeakReference<>(parent);
            this.delegateToken = delegate;
        }

        @Override
        public void cancel() {
            if (isCancelled.compareAndSet(false, true)) {
                // compareAndSet makes cancel idempotent. The upstream token and the resume
                // subscription manager are each cancelled once.
                delegateToken.cancel();
                OnErrorResumeNextCallbackWrapper<T> parent = weakParent.get();
                if (parent != null) {
                    parent.subscriptionCancelled();
                }
            }
        }

        @Override
        public boolean isCancelled() {
            return isCancelled.get();
        }

        @Override
        public void unsubscribe() {
            cancel();
        }

        @Override
        public boolean isReadyToClean() {
            return isCancelled.get();
        }
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class OnErrorResumeNextCallbackWrapper<T> extends ProxyWrappedCallback<T, T> {

        private final SCRATCHSubscriptionManager subscriptionManager;
        private final SCRATCHFunction<SCRATCHOperationError, SCRATCHObservable<T>> errorHandlingFunction;

        private OnErrorResumeNextCallbackWrapper(CallbackWithLifecycle<T> delegate, SCRATCHFunction<SCRATCHOperationError, SCRATCHObservable<T>> errorHandlingFunction) {
            super(delegate);
            this.subscriptionManager = new SCRATCHSubscriptionManager();
            this.errorHandlingFunction = errorHandlingFunction;
        }

        @Nonnull
        @Override
        public Token decorateSubscriptionTokenSynchronous(Token token) {
            return super.decorateSubscriptionTokenSynchronous(new OnErrorResumeNextToken<>(this, token));
        }

        @Override
        protected void onEvent(CallbackWithLifecycle<T> delegate, Token subscriptionToken, @Nullable T value) {
            // Values are sent under the decorated token, so the subscriber's token is the one seen
            // both before and after a resume.
            delegate.onEvent(decoratedToken, value);
        }

        @Override
        public void onError(SCRATCHOperationError scratchOperationError) {
            // The resume observable is subscribed through this wrapper's own subscription manager.
            // Cancelling the outer token (OnErrorResumeNextToken) cancels that manager, which
            // stops the resumed stream. Each upstream error subscribes again to whatever the
            // function returns.
            errorHandlingFunction.apply(scratchOperationError).subscribe(
                    subscriptionManager,
                    new SCRATCHConsumer<T>() {
                        @Override
                        public void accept(T data) {
                            delegate.onEvent(decoratedToken, data);
                        }
                    },
                    new SCRATCHConsumer<SCRATCHOperationError>() {
                        @Override
                        public void accept(SCRATCHOperationError data) {
                            delegate.onError(data);
                        }
                    },
                    new SCRATCHAction() {
                        @Override
                        public void run() {
                            delegate.onCompleted();
                        }
                    });
        }

        private void subscriptionCancelled() {
            subscriptionManager.cancel();
        }
    }

    /**
     * Emits a value once no other value has been received during the interval given by the selector for that value.
     * A value whose interval is not positive is emitted right away.
     *
     * @param <T> The type of value emitted by the  Observable stream.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Debounce<T> extends SCRATCHObservableProxy<T, T> {
        private final SCRATCHFunction<? super T, Long> selector;
        private final SCRATCHTimer.Factory innerTimerFactory;

        private Debounce(final SCRATCHObservable<T> upstreamObservable, final SCRATCHFunction<? super T, Long> selector) {
            // Without an explicit factory, the timer factory comes from the shared configuration
            // at the time the operator is created.
            this(upstreamObservable, selector, configuration().timerFactory);
        }

        private Debounce(final SCRATCHObservable<T> upstreamObservable, final SCRATCHFunction<? super T, Long> selector, final SCRATCHTimer.Factory innerTimerFactory) {
            super(upstreamObservable);
            this.selector = selector;
            this.innerTimerFactory = innerTimerFactory;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<T, T> wrapCallback(final CallbackWithLifecycle<T> delegate) {
            return new CallbackWrapper<>(delegate, selector, innerTimerFactory);
        }

        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<T> extends ProxyWrappedCallbackWithSerialQueueEventPassThrough<T> {
            private final AtomicReference<SCRATCHTimer> timerRef = new AtomicReference<>();
            private final SCRATCHFunction<? super T, Long> selector;
            private final SCRATCHTimer.Factory innerTimerFactory;

            private CallbackWrapper(CallbackWithLifecycle<T> delegate, SCRATCHFunction<? super T, Long> selector, SCRATCHTimer.Factory innerTimerFactory) {
                super(delegate);
                this.selector = selector;
                this.innerTimerFactory = innerTimerFactory;
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                return super.decorateSubscriptionTokenSynchronous(new DebounceParentTokenWrapper<>(token, this));
            }

            @Override
            public void onEvent(Token subscriptionToken, @Nullable T value) {
                Token token = decoratedToken();
                final long milliseconds = selector.apply(value);
                // A positive interval restarts the debounce. The previous pending value is dropped
                // by cancelling its timer, and only the latest value waits out its own interval.
                // For example, with 300 ms, values at 0 ms and 100 ms produce a single emission of
                // the second value at 400 ms.
                if (milliseconds > 0) {
                    SCRATCHTimer timer = innerTimerFactory.createNew();
                    SCRATCHTimer previousTimer = timerRef.getAndSet(timer);
                    SCRATCHCancelableUtil.safeCancel(previousTimer);
                    timer.schedule(new TimerCallback<>(this, token, value, timer), milliseconds);
                } else {
                    // A non-positive interval cancels any pending value and forwards this one
                    // immediately, through the serial queue.
                    SCRATCHTimer oldTimer = timerRef.getAndSet(null);
                    SCRATCHCancelableUtil.safeCancel(oldTimer);
                    super.onEvent(subscriptionToken, value);
                }
            }

            public void onTimeCompletion(Token subscriptionToken, @Nullable T value, SCRATCHTimer timer) {
                // the value goes through the serial queue
                super.onEvent(subscriptionToken, value);
                // compareAndSet only clears the slot if it still holds the timer that fired. A
                // newer timer scheduled in between is kept.
                timerRef.compareAndSet(timer, null);
            }

            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private static class DebounceParentTokenWrapper<T> extends ParentTokenWrapper {
                private final SCRATCHWeakReference<CallbackWrapper<T>> weakParent;

                public DebounceParentTokenWrapper(Token parent, CallbackWrapper<T> parentCallback) {
                    super(parent);
                    weakParent = new SCRATCHWeakReference<>(parentCallback);
                }

                @Override
                public void cancel() {
                    CallbackWrapper<T> callbackWrapper = weakParent.get();
                    if (callbackWrapper != null) {
                        // The pending timer is cancelled before the upstream token, so a debounced
                        // value cannot be delivered after cancellation.
                        SCRATCHCancelable timer = callbackWrapper.timerRef.getAndSet(null);
                        SCRATCHCancelableUtil.safeCancel(timer);
                    }
                    super.cancel();
                }
            }

            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private static class TimerCallback<T> implements SCRATCHTimerCallback {
                /**
                 * The timer callback holds the wrapper strongly, so a scheduled value still
                 * reaches it even if nothing else references the wrapper.
                 */
                private final CallbackWrapper<T> strongParent;
                private final SCRATCHWeakReference<SCRATCHTimer> weakParentTimer;
                private final Token decoratedToken;
                @Nullable
                private final T eventData;

                private TimerCallback(final CallbackWrapper<T> strongParent,
                                      final Token decoratedToken,
                                      @Nullable final T eventData,
                                      final SCRATCHTimer timer) {
                    this.strongParent = strongParent;
                    this.weakParentTimer = new SCRATCHWeakReference<>(timer);
                    this.decoratedToken = decoratedToken;
                    this.eventData = eventData;
                }

                @Override
                public void onTimeCompletion() {
                    strongParent.onTimeCompletion(decoratedToken, eventData, weakParentTimer.get());
                }
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setString("debounceInterval", selector.toString());
            super.doDescribe(node);
        }

        /**
         * Returns the same interval for every value.
         * @param <T> the type of the value
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class Selector<T> implements SCRATCHFunction<T, Long> {

            private final long timeoutInMilliseconds;

            public Selector(long timeoutInMilliseconds) {
                this.timeoutInMilliseconds = timeoutInMilliseconds;
            }

            @Nonnull
            @Override
            public Long apply(@Nullable T data) {
                // The same interval is used for every value, whatever its content.
                return timeoutInMilliseconds;
            }

            @Nonnull
            @Override
            public String toString() {
                // The interval in milliseconds is what the description shows as the debounce
                // interval.
                return Long.toString(timeoutInMilliseconds);
            }
        }
    }

    /**
     * Collects the values received during the duration that starts with the first value of a batch, and emits them as a list.
     * With a duration that is not positive, every value is emitted right away in a single-element list.
     *
     * @param <T> the type received by this observable.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Buffer<T> extends SCRATCHObservableProxy<T, List<T>> {
        private final SCRATCHDuration duration;
        private final SCRATCHTimer.Factory innerTimerFactory;

        private Buffer(final SCRATCHObservable<T> upstreamObservable, final SCRATCHDuration duration) {
            this(upstreamObservable, duration, configuration().timerFactory);
        }

        private Buffer(final SCRATCHObservable<T> upstreamObservable, final SCRATCHDuration duration, final SCRATCHTimer.Factory innerTimerFactory) {
            super(upstreamObservable);
            this.duration = duration;
            this.innerTimerFactory = innerTimerFactory;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<T, List<T>> wrapCallback(final CallbackWithLifecycle<List<T>> delegate) {
            return new CallbackWrapper<>(delegate, duration, innerTimerFactory);
        }

        /**
         * The values are aggregated inside the [buffer], which the timer empties and dispatches.
         * @param <T> the type of value received by the CallbackWrapper
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<T> extends ProxyWrappedCallback<T, List<T>> {
            private final SCRATCHSerialQueue serialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());
            @Nullable
            private SCRATCHTimer timer;
            private final AtomicReference<List<T>> buffer = new AtomicReference<>();
            private final SCRATCHDuration duration;
            private final SCRATCHTimer.Factory timerFactory;

            private CallbackWrapper(CallbackWithLifecycle<List<T>> delegate, SCRATCHDuration duration, SCRATCHTimer.Factory factory) {
                super(delegate);
                this.duration = duration;
                this.timerFactory = factory;
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                return super.decorateSubscriptionTokenSynchronous(new ParentTokenWrapper(token));
            }

            @Override
            protected void onEvent(CallbackWithLifecycle<List<T>> delegate, Token subscriptionToken, @Nullable T eventData) {
                serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                    @Override
                    public void run() {
                        final Token decoratedToken = decoratedToken();
                        final long millisecondInterval = duration.toMillis();
                        if (millisecondInterval > 0) {
                            // The batch list and its timer are created only for the first value of
                            // a batch. The window is therefore counted from that value, not from
                            // the previous emission. For example, with 1000 ms, values at 0, 200
                            // and 900 ms are emitted together as a three-element list at about
                            // 1000 ms.
                            if (buffer.compareAndSet(null, new ArrayList<T>())) {
                                if (timer != null) {
                                    SCRATCHCancelableUtil.safeCancel(timer);
                                }
                                timer = timerFactory.createNew();
                                timer.schedule(new TimerCallback<>(delegate, decoratedToken, buffer, serialQueue), millisecondInterval);
                            }
                            List<T> list = buffer.get();
                            list.add(eventData);
                        } else {
                            // A non-positive duration emits each value alone, as a one-element
                            // list, and cancels any timer left from earlier.
                            SCRATCHCancelableUtil.safeCancel(timer);
                            if (!decoratedToken.isCancelled()) {
                                delegate.onEvent(decoratedToken, Collections.singletonList(eventData));
                            }
                        }
                    }
                });
            }

            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private static class TimerCallback<T> implements SCRATCHTimerCallback {
                private final Callback<List<T>> delegate;
                private final Token decoratedToken;
                private final AtomicReference<List<T>> buffer;
                private final SCRATCHSerialQueue serialQueue;

                private TimerCallback(final Callback<List<T>> delegate, final Token decoratedToken, final AtomicReference<List<T>> buffer, final SCRATCHSerialQueue serialQueue) {
                    this.delegate = delegate;
                    this.decoratedToken = decoratedToken;
                    this.buffer = buffer;
                    this.serialQueue = serialQueue;
                }

                @Override
                public void onTimeCompletion() {
                    // The buffer is emptied on the same serial queue where it's being filled
                    serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                        @Override
                        public void run() {
                            // The buffer is drained on the same serial queue that fills it. No
                            // value can be added between taking the list and resetting the slot to
                            // null, and the next value starts a fresh batch and timer.
                            List<T> copy = buffer.getAndSet(null);
                            if (!decoratedToken.isCancelled()) {
                                // The drained list is handed out read-only, because the wrapper no
                                // longer references it and it must not be shared for writing.
                                delegate.onEvent(decoratedToken, Collections.unmodifiableList(copy));
                            }
                        }
                    });
                }
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setLong("durationInMs", duration.toMillis());
            super.doDescribe(node);
        }
    }

    /**
     * Keeps the latest value received and emits it at every interval, if a new one was received since the last emission.
     * @param <INOUT> the type of the observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Sample<INOUT> extends SCRATCHObservableProxy<INOUT, INOUT> {
        private final long interval;
        private final TimeUnit unit;
        private final SCRATCHTimer.Factory innerTimerFactory;
        private final SCRATCHDateProvider innerDateProvider;

        private Sample(final SCRATCHObservable<INOUT> upstreamObservable, final long durationInMs, final TimeUnit timeUnit) {
            this(upstreamObservable, durationInMs, timeUnit, configuration().timerFactory, configuration().dateProvider);
        }

        private Sample(final SCRATCHObservable<INOUT> upstreamObservable,
                       final long interval,
                       final TimeUnit unit,
                       final SCRATCHTimer.Factory innerTimerFactory,
                       final SCRATCHDateProvider innerDateProvider) {
            super(upstreamObservable);
            this.interval = interval;
            this.unit = unit;
            this.innerTimerFactory = innerTimerFactory;
            this.innerDateProvider = innerDateProvider;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<INOUT, INOUT> wrapCallback(final CallbackWithLifecycle<INOUT> delegate) {
            return new CallbackWrapper<>(delegate, interval, unit, innerTimerFactory, innerDateProvider);
        }

        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<INOUT> extends ProxyWrappedCallbackWithSerialQueueEventPassThrough<INOUT> {
            private final AtomicReference<SCRATCHTimer> timerRef = new AtomicReference<>();
            private final AtomicReference<INOUT> nextValue = new AtomicReference<>();
            private final SCRATCHTimer.Factory innerTimerFactory;
            private final SCRATCHDateProvider innerDateProvider;
            private final long interval;
            private final TimeUnit unit;

            private CallbackWrapper(
                    CallbackWithLifecycle<INOUT> delegate,
                    long interval,
                    final TimeUnit unit,
                    SCRATCHTimer.Factory innerTimerFactory,
                    final SCRATCHDateProvider innerDateProvider) {
                super(delegate);
                this.interval = interval;
                this.unit = unit;
                this.innerTimerFactory = innerTimerFactory;
                this.innerDateProvider = innerDateProvider;
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                // The recurring timer is created during decoration, which happens before
                // onSubscribe. The sample token can then cancel it, and onSubscribe finds it in
                // timerRef.
                SCRATCHTimer timer = new SCRATCHRecurringTimer(innerTimerFactory, innerDateProvider);
                timerRef.getAndSet(timer);
                return super.decorateSubscriptionTokenSynchronous(new SampleTokenWrapper(token, timer));
            }

            @Override
            public void onSubscribe(Token subscriptionToken) {
                super.onSubscribe(subscriptionToken);
                final SCRATCHTimer timer = timerRef.get();
                // Sampling starts at subscription and recurs every interval, whether or not values
                // arrive.
                timer.schedule(new TimerCallback<>(this, nextValue, decoratedToken()), unit.toMillis(interval));
            }

            @Override
            public void onEvent(Token subscriptionToken, @Nullable INOUT value) {
                // Only the latest value is kept. Older values received within the same interval
                // are overwritten and never emitted.
                nextValue.set(value);
            }

            public void onSampledEvent(final Token subscriptionToken, @Nullable final INOUT next) {
                super.onEvent(subscriptionToken, next);
            }

            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private static class TimerCallback<INOUT> implements SCRATCHTimerCallback {
                private final AtomicReference<INOUT> nextValue;
                private final SCRATCHWeakReference<CallbackWrapper<INOUT>> weakParent;
                private final Token decoratedToken;

                private TimerCallback(CallbackWrapper<INOUT> strongParent, AtomicReference<INOUT> internalEvent, Token token) {
                    this.weakParent = new SCRATCHWeakReference<>(strongParent);
                    this.nextValue = internalEvent;
                    this.decoratedToken = token;
                }

                @Override
                public void onTimeCompletion() {
                    // getAndSet(null) makes each received value emitted at most once. An interval
                    // with no new value emits nothing. A null value is indistinguishable from
                    // "none received", so null is never sampled.
                    INOUT next = nextValue.getAndSet(null);
                    if (next != null) {
                        CallbackWrapper<INOUT> strongParent = weakParent.get();
                        if (strongParent != null) {
                            strongParent.onSampledEvent(decoratedToken, next);
                        }
                    }
                }
            }

            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            public static class SampleTokenWrapper extends ParentTokenWrapper {
                private final SCRATCHTimer timer;

                private SampleTokenWrapper(Token token, SCRATCHTimer timer) {
                    super(token);
                    this.timer = timer;
                }

                @Override
                public void cancel() {
                    // The timer is stopped before the upstream is cancelled, so no tick runs after
                    // cancellation.
                    timer.cancel();
                    super.cancel();
                }
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setLong("interval", interval);
            node.setString("unit", unit.toString());
            super.doDescribe(node);
        }
    }

    /**
     * Like the [CallbackWithLifecycle] with [SCRATCHSubscriptionManager], a [Callback] version is available: events are only
     * forwarded while the weakly referenced parent is alive.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public abstract static class CallbackWithWeakParent<DataType, ParentType> implements Callback<DataType> {
        private final SCRATCHWeakReference<ParentType> weakParent;

        public CallbackWithWeakParent(@Nonnull ParentType parent) {
            this.weakParent = new SCRATCHWeakReference<>(parent);
        }

        @Override
        public final void onEvent(@Nonnull Token subscriptionToken, DataType data) {
            ParentType strongParent = weakParent.get();
            if (strongParent != null) {
                onEvent(subscriptionToken, data, strongParent);
            }
        }

        protected abstract void onEvent(@Nonnull Token subscriptionToken, DataType data, @Nonnull ParentType parent);

        public String getParentDebugId() {
            return SCRATCHDebug.getDebugId(weakParent.get());
        }
    }

    /**
     * A [CallbackWithLifecycle] whose signals are only forwarded while the weakly referenced parent is alive.
     */
    @FieldsAreNonnullByDefault
    public abstract static class CallbackWithLifecycleWithWeakParent<DataType, ParentType> implements CallbackWithLifecycle<DataType> {

        private final SCRATCHWeakReference<ParentType> weakParent;

        public CallbackWithLifecycleWithWeakParent(@Nonnull ParentType parent) {
            this.weakParent = new SCRATCHWeakReference<>(parent);
        }

        @Override
        public final void onEvent(@Nonnull Token subscriptionToken, DataType data) {
            ParentType strongParent = weakParent.get();
            if (strongParent != null) {
                onEvent(subscriptionToken, data, strongParent);
            }
        }

        protected abstract void onEvent(@Nonnull Token subscriptionToken, DataType data, @Nonnull ParentType parent);

        @Override
        public final void onCompleted() {
            ParentType strongParent = weakParent.get();
            if (strongParent != null) {
                onCompleted(strongParent);
            }
        }

        @Override
        public final void onError(@Nonnull SCRATCHOperationError e) {
            ParentType strongParent = weakParent.get();
            if (strongParent != null) {
                onError(e, strongParent);
            }
        }

        @Override
        public final void onSubscribe(@Nonnull Token subscriptionToken) {
            ParentType strongParent = weakParent.get();
            if (strongParent != null) {
                onSubscribe(subscriptionToken, strongParent);
            }
        }

        protected abstract void onSubscribe(@Nonnull Token subscriptionToken, @Nonnull ParentType parent);

        protected abstract void onCompleted(@Nonnull ParentType parent);

        protected abstract void onError(@Nonnull SCRATCHOperationError scratchOperationError, @Nonnull ParentType parent);
    }

    /**
     * Only forwards a value when it differs from the last value sent downstream.
     *
     * @param <T> the input type
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class DistinctUntilChanged<T> extends SCRATCHObservableProxy<T, T> {

        private DistinctUntilChanged(SCRATCHObservable<T> upstream) {
            super(upstream);
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<T, T> wrapCallback(CallbackWithLifecycle<T> delegate) {
            return new CallbackWrapper<>(delegate);
        }

        /**
         * The value is forwarded if it differs from the last value sent downstream.
         *
         * @param <T> the type of the input/output value
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<T> extends ProxyWrappedCallback<T, T> {
            @Nullable
            private T lastResult;

            private CallbackWrapper(CallbackWithLifecycle<T> delegate) {
                super(delegate);
            }

            @Override
            public void onEvent(CallbackWithLifecycle<T> delegate, Token subscriptionToken, @Nullable T value) {
                final T latestValue = lastResult;
                // Before any value has been forwarded, null values are skipped and the first
                // non-null value is forwarded. After that, a null differs from the last value and
                // is forwarded. Following a null, comparison restarts as if nothing had been
                // forwarded.
                if (latestValue == null && value != null) {
                    triggerCallback(delegate, value);
                } else if (latestValue != null) {
                    // Arrays compare by identity with equals, so Object[] values are rejected
                    // outright instead of being compared.
                    if (latestValue instanceof Object[]) {
                        throw new RuntimeException("distinctUntilChanged() is not supported on Object[] (j2js limitation)");
                    }

                    if (!latestValue.equals(value)) {
                        triggerCallback(delegate, value);
                    }
                }
            }

            private void triggerCallback(Callback<T> callback, @Nullable T value) {
                lastResult = value;
                callback.onEvent(decoratedToken(), value);
            }
        }
    }

    /**
     * Forwards the upstream events as they are, but describes itself with the given function.
     *
     * @param <T> the type of the observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class DescribeWith<T> extends SCRATCHObservableProxy<T, T> {
        private final SCRATCHFunction<SCRATCHObservable<? super T>, SCRATCHJsonNode> describeFunction;

        private DescribeWith(SCRATCHObservable<T> upstream, SCRATCHFunction<SCRATCHObservable<? super T>, SCRATCHJsonNode> describeFunction) {
            super(upstream);
            this.describeFunction = describeFunction;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<T, T> wrapCallback(CallbackWithLifecycle<T> delegate) {
            return new CallbackWrapper<>(delegate);
        }

        @Nonnull
        @Override
        public SCRATCHJsonNode describe() {
            // The override is applied to the upstream observable, not to this proxy, so the
            // description reflects what is being wrapped.
            return describeFunction.apply(upstreamObservable);
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setJsonNode("descriptionOverride", describeFunction.apply(upstreamObservable));
        }

        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<T> extends ProxyWrappedCallback<T, T> {
            private CallbackWrapper(CallbackWithLifecycle<T> delegate) {
                super(delegate);
            }

            @Override
            public void onEvent(CallbackWithLifecycle<T> delegate, Token subscriptionToken, @Nullable T value) {
                delegate.onEvent(decoratedToken(), value);
            }
        }
    }

    /**
     * Right after subscription, dispatches the default value unless a value has already been dispatched by the upstream.
     *
     * @param <INOUT> the type of the observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class DefaultValueOnSubscription<INOUT> extends SCRATCHObservableProxy<INOUT, INOUT> {
        @Nullable
        private final INOUT defaultValue;

        private DefaultValueOnSubscription(SCRATCHObservable<INOUT> upstream, @Nullable INOUT defaultValue) {
            super(upstream);
            this.defaultValue = defaultValue;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<INOUT, INOUT> wrapCallback(CallbackWithLifecycle<INOUT> delegate) {
            return new CallbackWrapper<>(delegate, defaultValue);
        }

        @Override
        protected void afterSubscribe(ProxyWrappedCallback<INOUT, INOUT> callback) {
            // The default value is queued after the upstream subscription. A source that emits
            // synchronously during subscribe goes first, and the default is then skipped.
            super.afterSubscribe(callback);
            ((CallbackWrapper<INOUT>) callback).dispatchDefaultValueAfterSubscription();
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setString("defaultValue", String.valueOf(defaultValue));
            super.doDescribe(node);
        }

        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<INOUT> extends ProxyWrappedCallback<INOUT, INOUT> {
            private final AtomicInteger dispatchedValueCount = new AtomicInteger();
            private final SCRATCHSerialQueue serialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());
            @Nullable
            private final INOUT defaultValue;

            private CallbackWrapper(CallbackWithLifecycle<INOUT> delegate, @Nullable INOUT defaultValue) {
                super(delegate);
                this.defaultValue = defaultValue;
            }

            @Override
            public void onEvent(CallbackWithLifecycle<INOUT> delegate, Token subscriptionToken, @Nullable INOUT value) {
                serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                    @Override
                    public void run() {
                        if (!subscriptionToken.isCancelled()) {
                            // The count records that the upstream delivered a value. The default
                            // value task below checks it to decide whether it still needs to emit.
                            CallbackWrapper.this.dispatchedValueCount.incrementAndGet();
                            delegate.onEvent(subscriptionToken, value);
                        }
                    }
                });
            }

            public void dispatchDefaultValueAfterSubscription() {
                serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                    @Override
                    public void run() {
                        Token token = CallbackWrapper.this.decoratedToken();
                        // getAndDecrement == 0 means no upstream value came before this task ran
                        // on the serial queue. The decrement leaves the count at -1 in that case;
                        // the count is only checked this once.
                        if (CallbackWrapper.this.dispatchedValueCount.getAndDecrement() == 0 && token != null
                                && !token.isCancelled()) {
                            CallbackWrapper.this.delegate.onEvent(token, CallbackWrapper.this.defaultValue);
                        }
                    }
                });
            }
        }
    }

    /**
     * Errors with [SCRATCHTimeoutError] when no value is received within the timeout, counted from the subscription and from
     * every value.
     *
     * @param <T> the type of the data
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Timeout<T> extends SCRATCHObservableProxy<T, T> {

        private final SCRATCHDuration timeout;
        private final SCRATCHTimer.Factory innerTimerFactory;

        private Timeout(SCRATCHObservable<T> upstream, SCRATCHDuration timeout, final SCRATCHTimer.Factory innerTimerFactory) {
            super(upstream);
            // The timeout must be strictly positive. A zero or negative timeout fails validation
            // when the operator is created.
            Validate.isTrue(timeout.toMillis() > 0);
            this.timeout = timeout;
            this.innerTimerFactory = innerTimerFactory;
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<T, T> wrapCallback(CallbackWithLifecycle<T> delegate) {
            return new TimeoutCallbackWrapper<>(delegate, timeout, innerTimerFactory);
        }

        /**
         * Each event, completion or error increments the event count and cancels the running timer. After an event, a new timer
         * is started; when a timer elapses while the event count is still the one it was started with, the timeout error is dispatched.
         *
         * @param <T> the type of the data
         */
        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class TimeoutCallbackWrapper<T> extends ProxyWrappedCallbackWithSerialQueueEventPassThrough<T> {

            private final AtomicReference<SCRATCHTimer> timerRef = new AtomicReference<>();
            private final AtomicInteger eventCount = new AtomicInteger(0);
            private final SCRATCHDuration timeout;
            private final SCRATCHTimer.Factory innerTimerFactory;

            private TimeoutCallbackWrapper(CallbackWithLifecycle<T> delegate, SCRATCHDuration timeout, SCRATCHTimer.Factory innerTimerFactory) {
                super(delegate);
                this.timeout = timeout;
                this.innerTimerFactory = innerTimerFactory;
            }

            @Nonnull
            @Override
            public Token decorateSubscriptionTokenSynchronous(Token token) {
                return super.decorateSubscriptionTokenSynchronous(new TimeoutToken<>(token, this));
            }

            @Override
            public void onSubscribe(Token subscriptionToken) {
                final SCRATCHTimer timer = innerTimerFactory.createNew();
                SCRATCHCancelableUtil.safeCancel(timerRef.getAndSet(timer));
                // Each timer is tagged with the event count at the time it was started. For
                // example, subscription starts timer 1; a value raises the count to 2 and starts
                // timer 2. If timer 1 then fires late, 1 no longer matches 2 and it is ignored.
                timer.schedule(new TimerCallback<>(this, eventCount.incrementAndGet(), subscriptionToken), timeout.toMillis());
                // The timer is scheduled before the base onSubscribe, so the timeout also covers
                // the time spent in the downstream onSubscribe.
                super.onSubscribe(subscriptionToken);
            }

            @Override
            protected void executeOnEvent(@Nonnull final Token subscriptionToken, @Nullable T data) {
                // The count is taken before the value is forwarded. A timer started below
                // therefore carries the number of this event.
                final int eventCount = this.eventCount.incrementAndGet();

                SCRATCHCancelableUtil.safeCancel(timerRef.getAndSet(null));
                super.executeOnEvent(decoratedToken, data);
                // If the subscriber cancelled while handling the value, no new timer is started.
                if (!subscriptionToken.isCancelled()) {
                    final SCRATCHTimer timer = innerTimerFactory.createNew();
                    timerRef.set(timer);
                    timer.schedule(new TimerCallback<>(this, eventCount, subscriptionToken), timeout.toMillis());
                }
            }

            @Override
            protected void executeOnCompleted() {
                eventCount.incrementAndGet();
                SCRATCHCancelableUtil.safeCancel(timerRef.getAndSet(null));
                super.executeOnCompleted();
                // After forwarding completion or an error, the decorated token is cancelled. This
                // releases the upstream, and through TimeoutToken the running timer.
                decoratedToken.cancel();
            }

            @Override
            protected void executeOnError(SCRATCHOperationError e) {
                eventCount.incrementAndGet();
                SCRATCHCancelableUtil.safeCancel(timerRef.getAndSet(null));
                super.executeOnError(e);
                decoratedToken.cancel();
            }

            private void triggerTimeoutError(final int errorEventNumber, Token subscriptionToken) {
                serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                    @Override
                    public void run() {
                        TimeoutCallbackWrapper.this.executeTimeoutError(errorEventNumber, subscriptionToken);
                    }
                });
            }

            private void executeTimeoutError(int errorEventNumber, Token subscriptionToken) {
                // A timeout counts only if no event, completion or error happened since its timer
                // started and the subscription is still active.
                if (eventCount.get() == errorEventNumber && !subscriptionToken.isCancelled()) {
                    SCRATCHTimer oldTimer = timerRef.getAndSet(null);
                    SCRATCHCancelableUtil.safeCancel(oldTimer);

                    // The timeout error goes through executeOnError, which increments the count.
                    // Any other timer that fires afterwards is then ignored.
                    executeOnError(SCRATCHTimeoutError.sharedInstance());
                }
            }

            private void subscriptionCancelled() {
                serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                    @Override
                    public void run() {
                        SCRATCHCancelableUtil.safeCancel(TimeoutCallbackWrapper.this.timerRef.getAndSet(null));
                    }
                });
            }

            /**
             * Tells the parent callback, if still alive, that its timer elapsed.
             */
            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private static class TimerCallback<T> implements SCRATCHTimerCallback {
                private final int timerEventNumber;
                private final SCRATCHWeakReference<TimeoutCallbackWrapper<T>> weakParent;
                private final Token subscriptionToken;

                public TimerCallback(TimeoutCallbackWrapper<T> strongParent, int timerEventNumber, Token subscriptionToken) {
                    this.weakParent = new SCRATCHWeakReference<>(strongParent);
                    this.timerEventNumber = timerEventNumber;
                    this.subscriptionToken = subscriptionToken;
                }

                @Override
                public void onTimeCompletion() {
                    TimeoutCallbackWrapper<T> strongParent = weakParent.get();
                    if (strongParent != null) {
                        strongParent.triggerTimeoutError(timerEventNumber, subscriptionToken);
                    }
                }
            }

            /**
             * Cancelling this token also cancels the running timer of the parent callback.
             */
            @FieldsAreNonnullByDefault
            @ParametersAreNonnullByDefault
            private static class TimeoutToken<T> extends ParentTokenWrapper {
                private final SCRATCHWeakReference<TimeoutCallbackWrapper<T>> weakParent;

                private TimeoutToken(Token parent, TimeoutCallbackWrapper<T> parentCallback) {
                    super(parent);
                    weakParent = new SCRATCHWeakReference<>(parentCallback);
                }

                @Override
                public void cancel() {
                    // The upstream is cancelled first. Stopping the timer is queued on the serial
                    // queue, so it runs after any task already queued.
                    super.cancel();
                    TimeoutCallbackWrapper<T> strongParent = weakParent.get();
                    if (strongParent != null) {
                        strongParent.subscriptionCancelled();
                    }
                }
            }
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            node.setString("name", getName());
            node.setString("timeout", timeout.toString());
            super.doDescribe(node);
        }
    }

    /**
     * Shared settings used by the operators.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public static class Configuration {
        @Nullable
        static Configuration sharedInstance;
        public final SCRATCHShareOperatorTransformer<?> shareTransformer;
        public final SCRATCHJsonFactory jsonFactory;
        public final SCRATCHTimer.Factory timerFactory;
        public final SCRATCHDateProvider dateProvider;
        public final SCRATCHCallStackService callStackService;

        public Configuration(SCRATCHShareOperatorTransformer<?> shareTransformer, SCRATCHJsonFactory jsonFactory,
                             SCRATCHTimer.Factory timerFactory, SCRATCHDateProvider dateProvider,
                             SCRATCHCallStackService callStackService) {
            this.shareTransformer = shareTransformer;
            this.jsonFactory = jsonFactory;
            this.timerFactory = timerFactory;
            this.dateProvider = dateProvider;
            this.callStackService = callStackService;
        }

        public static Configuration initialize(SCRATCHShareOperatorTransformer<?> shareTransformer,
                                               SCRATCHJsonFactory jsonFactory, SCRATCHTimer.Factory timerFactory,
                                               SCRATCHDateProvider dateProvider, SCRATCHCallStackService callStackService) {
            // The new configuration replaces the shared one for operators created afterwards.
            // Operators already created keep the timer factory they captured.
            return sharedInstance = new Configuration(shareTransformer, jsonFactory, timerFactory, dateProvider, callStackService);
        }
    }

    /**
     * Describes this observable chain as a json node: its name, then whatever [doDescribe] adds.
     */
    @Nonnull
    public SCRATCHJsonNode describe() {
        SCRATCHMutableJsonNode node = configuration().jsonFactory.newMutableJsonNode();
        node.setString("name", getName());
        doDescribe(node);
        return node;
    }

    protected abstract void doDescribe(@Nonnull SCRATCHMutableJsonNode node);

    /**
     * By default the name of an operator is the simple class name of that operator.
     * A custom name set here is used instead.
     *
     * @param name the name that is displayed while describing the observable.
     */
    @Nonnull
    public final SCRATCHObservable<T> setName(@Nonnull String name) {
        this.name = name;
        return this;
    }

    /**
     * @return the name if set, otherwise the simple class name.
     */
    public String getName() {
        // Without a custom name, the class's simple name is used, e.g. "Map" or "Filter".
        return name != null ? name : this.getClass().getSimpleName();
    }

    private static Configuration configuration() {
        // The configuration is created lazily: the default configurator runs on first use if
        // initialize was never called. A configurator that does not set it fails validation here.
        if (Configuration.sharedInstance == null) {
            SCRATCHDefaultConfigurator.apply();
            Validate.notNull(Configuration.sharedInstance);
        }
        return Configuration.sharedInstance;
    }

    /**
     * Subscribes to the `Observable` and consumes values received through this observable.
     *
     * @param callback    the callback receiving notifications of this subscription
     * @return the token to use to cancel an ongoing subscription. Cancelling that token means that the callback will no longer receive events.
     */
    @Nonnull
    public abstract Token subscribe(@Nonnull final Callback<T> callback);

    /**
     * Subscribes to the `Observable` and consumes values received through this observable on a specific `DispatchQueue`.
     *
     * @param subscriptionView a callback to receive notifications of a subscribed observable
     * @param dispatchQueue    a queue on which all updates are received
     * @return the token to use to cancel an ongoing subscription.
     */
    @Deprecated
    @Nonnull
    public abstract Token subscribe(@Nonnull final Callback<T> subscriptionView, @Nonnull final SCRATCHDispatchQueue dispatchQueue);

    /**
     * Subscribes to the `Observable`; the subscription is cancelled once the first value is received.
     *
     * @param callback a callback to receive notifications of a subscribed observable
     * @return the token to use to cancel an ongoing subscription.
     */
    @Deprecated
    @Nonnull
    public abstract Token subscribeOnce(@Nonnull final Callback<T> callback);

    /**
     * Subscribes to the `Observable` on a specific `DispatchQueue`; the subscription is cancelled once the first value is received.
     *
     * @param subscriptionView a callback to receive notifications of a subscribed observable
     * @param dispatchQueue    a queue on which all updates are received
     * @return the token to use to cancel an ongoing subscription.
     */
    @Deprecated
    @Nonnull
    public abstract Token subscribeOnce(@Nonnull final Callback<T> subscriptionView, @Nonnull final SCRATCHDispatchQueue dispatchQueue);

    /**
     * Subscribes to the `Observable` with a weakly captured callback.
     *
     * @param subscriptionView a callback to receive notifications of a subscribed observable
     * @return the token to use to cancel an ongoing subscription.
     */
    @Deprecated
    @Nonnull
    public abstract Token subscribeWeak(@Nonnull final Callback<T> subscriptionView);

    /**
     * Subscribes to the `Observable` on a specific `DispatchQueue` with a weakly captured callback.
     *
     * @param subscriptionView a callback to receive notifications of a subscribed observable
     * @param dispatchQueue    a queue on which all updates are received
     * @return the token to use to cancel an ongoing subscription.
     */
    @Deprecated
    @Nonnull
    public abstract Token subscribeWeak(@Nonnull final Callback<T> subscriptionView, @Nonnull final SCRATCHDispatchQueue dispatchQueue);

    public abstract void cleanup();

    /**
     * Subscribes to the `Observable` ignoring the values. The subscription token is managed by the `SubscriptionManager`.
     */
    public void subscribe(@Nonnull final SCRATCHSubscriptionManager subscriptionManager) {
        // The values are ignored. The subscription only lives as long as the manager.
        subscribe(new SubscribeUsingSubscriptionManager<T>(subscriptionManager));
    }

    public void subscribe(@Nonnull final SCRATCHSubscriptionManager subscriptionManager, @Nonnull SCRATCHConsumer<? super T> onNext) {
        subscribe(new SubscribeUsingSubscriptionManagerOnNext<T>(subscriptionManager, onNext));
    }

    public void subscribe(@Nonnull final SCRATCHSubscriptionManager subscriptionManager, @Nonnull SCRATCHConsumer<? super T> onNext, @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError) {
        subscribe(new SubscribeUsingSubscriptionManagerOnNextOnError<T>(subscriptionManager, onNext, onError));
    }

    public void subscribe(@Nonnull final SCRATCHSubscriptionManager subscriptionManager, @Nonnull SCRATCHConsumer<? super T> onNext, @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError, @Nonnull SCRATCHAction onComplete) {
        subscribe(new SubscribeUsingSubscriptionManagerOnNextOnErrorOnComplete<T>(subscriptionManager, onNext, onError, onComplete));
    }

    public void subscribe(@Nonnull final SCRATCHSubscriptionManager subscriptionManager, @Nonnull final SCRATCHObserver<T> observer) {
        subscribe(new SubscribeUsingSubscriptionManagerObserver<T>(subscriptionManager, observer));
    }

    public <ParentType> void subscribe(@Nonnull final SCRATCHSubscriptionManager subscriptionManager, @Nonnull final ParentType parent, @Nonnull SCRATCHConsumer2<? super T, ParentType> onNext) {
        subscribe(new SubscribeUsingSubscriptionManagerWeakParentOnNext<T, ParentType>(subscriptionManager, parent, onNext));
    }

    public <ParentType> void subscribe(@Nonnull final SCRATCHSubscriptionManager subscriptionManager, @Nonnull final ParentType parent, @Nonnull SCRATCHConsumer2<? super T, ParentType> onNext, @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError) {
        subscribe(new SubscribeUsingSubscriptionManagerWeakParentOnNextOnError<T, ParentType>(subscriptionManager, parent, onNext, onError));
    }

    public <ParentType> void subscribe(@Nonnull SCRATCHSubscriptionManager subscriptionManager, @Nonnull ParentType parent, @Nonnull SCRATCHConsumer2<? super T, ParentType> onNext, @Nonnull SCRATCHConsumer<SCRATCHOperationError> onError, @Nonnull SCRATCHAction onComplete) {
        subscribe(new SubscribeUsingSubscriptionManagerWeakParentOnNextOnErrorOnComplete<T, ParentType>(subscriptionManager, parent, onNext, onError, onComplete));
    }

    public <ParentType> void subscribe(@Nonnull final SCRATCHSubscriptionManager subscriptionManager, @Nonnull final ParentType parent, @Nonnull final SCRATCHObserverWithWeakParent<T, ParentType> observer) {
        subscribe(new SubscribeUsingSubscriptionManagerWeakParentObserver<T, ParentType>(subscriptionManager, parent, observer));
    }

    public void subscribeWithChildSubscriptionManager(@Nonnull final SCRATCHSubscriptionManager masterSubscriptionManager, @Nonnull final SCRATCHConsumer2<? super T, SCRATCHSubscriptionManager> onNext) {
        subscribe(new SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerOnNext<T>(masterSubscriptionManager, onNext));
    }

    public void subscribeWithChildSubscriptionManager(@Nonnull final SCRATCHSubscriptionManager masterSubscriptionManager, @Nonnull final SCRATCHConsumer2<? super T, SCRATCHSubscriptionManager> onNext, @Nonnull final SCRATCHConsumer<SCRATCHOperationError> onError) {
        subscribe(new SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerOnNextOnError<T>(masterSubscriptionManager, onNext, onError));
    }

    public void subscribeWithChildSubscriptionManager(@Nonnull final SCRATCHSubscriptionManager masterSubscriptionManager, @Nonnull final SCRATCHConsumer2<? super T, SCRATCHSubscriptionManager> onNext, @Nonnull final SCRATCHConsumer<SCRATCHOperationError> onError, @Nonnull final SCRATCHAction onComplete) {
        subscribe(new SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerOnNextOnErrorOnComplete<T>(masterSubscriptionManager, onNext, onError, onComplete));
    }

    public void subscribeWithChildSubscriptionManager(@Nonnull final SCRATCHSubscriptionManager masterSubscriptionManager,
                                                      @Nonnull final SCRATCHObserverWithChildSubscriptionManager<T> observer) {
        subscribe(new SubscribeUsingSubscriptionManagerWithChildSubscriptionManagerObserver<T>(masterSubscriptionManager, observer));
    }

    public <ParentType> void subscribeWithChildSubscriptionManager(@Nonnull final SCRATCHSubscriptionManager masterSubscriptionManager,
                                                                   @Nonnull final ParentType parent,
                                                                   @Nonnull final SCRATCHConsumer3<? super T, SCRATCHSubscriptionManager, ParentType> onNext) {
        subscribe(new SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerOnNext<T, ParentType>(masterSubscriptionManager, parent, onNext));
    }

    public <ParentType> void subscribeWithChildSubscriptionManager(@Nonnull final SCRATCHSubscriptionManager masterSubscriptionManager,
                                                                   @Nonnull final ParentType parent,
                                                                   @Nonnull final SCRATCHConsumer3<? super T, SCRATCHSubscriptionManager, ParentType> onNext,
                                                                   @Nonnull final SCRATCHConsumer<SCRATCHOperationError> onError) {
        subscribe(new SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerOnNextOnError<T, ParentType>(masterSubscriptionManager, parent, onNext, onError));
    }

    public <ParentType> void subscribeWithChildSubscriptionManager(@Nonnull final SCRATCHSubscriptionManager masterSubscriptionManager,
                                                                   @Nonnull final ParentType parent,
                                                                   @Nonnull final SCRATCHConsumer3<? super T, SCRATCHSubscriptionManager, ParentType> onNext,
                                                                   @Nonnull final SCRATCHConsumer<SCRATCHOperationError> onError,
                                                                   @Nonnull final SCRATCHAction onComplete) {
        subscribe(new SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerOnNextOnErrorOnComplete<T, ParentType>(masterSubscriptionManager, parent, onNext, onError, onComplete));
    }

    public <ParentType> void subscribeWithChildSubscriptionManager(@Nonnull SCRATCHSubscriptionManager masterSubscriptionManager,
                                                                   @Nonnull ParentType weakParent,
                                                                   @Nonnull SCRATCHObserverWithChildSubscriptionManagerAndWeakParent<T, ParentType> observer) {
        subscribe(new SubscribeUsingSubscriptionManagerWeakParentWithChildSubscriptionManagerObserver<T, ParentType>(masterSubscriptionManager, weakParent, observer));
    }

    /**
     * Applies [SCRATCHFunction] to values emitted by the `Observable` to transform them.
     *
     * @param func the function to apply to each emitted value
     * @return the transformed `Observable`
     * @deprecated use map
     */
    @Deprecated
    @Nonnull
    public final SCRATCHObservable<T> apply(@Nonnull SCRATCHFunction<T, T> func) {
        return map(func);
    }

    /**
     * Transforms this observable with the given transformer.
     */
    @Nonnull
    public final <R> SCRATCHObservable<R> compose(@Nonnull SCRATCHObservableTransformer<? super T, ? extends R> transformer) {
        // The transformer is cast unchecked to take this observable's type and give the declared result type.
        return ((SCRATCHObservableTransformer<T, R>) transformer).apply(this);
    }

    /**
     * Converts this observable into another value.
     */
    @Nonnull
    public final <R> R convert(@Nonnull SCRATCHFunction<? super SCRATCHObservable<T>, ? extends R> converter) {
        return converter.apply(this);
    }

    /**
     * Creates packages of emitted `T` values periodically.
     *
     * @param interval  the desired amount of time to produce buffered packages
     * @return  the buffered `Observable`
     */
    @Nonnull
    public final SCRATCHObservable<List<T>> buffer(@Nonnull SCRATCHDuration interval) {
        return new Buffer<>(this, interval);
    }

    /**
     * Creates packages of emitted `T` values periodically.
     * @param interval the desired amount of time to produce buffered packages
     * @param unit the units of the interval
     * @return  the buffered `Observable`
     */
    @Nonnull
    public final SCRATCHObservable<List<T>> buffer(long interval, @Nonnull TimeUnit unit) {
        return new Buffer<>(this, SCRATCHDuration.of(interval, unit));
    }

    /**
     * Creates packages of emitted `T` values periodically.
     *
     * @param interval  the desired amount of time to produce buffered packages
     * @param timerFactory  the timer used to emit events
     * @return  the buffered `Observable`
     */
    @Nonnull
    public final SCRATCHObservable<List<T>> buffer(@Nonnull SCRATCHDuration interval, @Nonnull SCRATCHMockTimer.Factory timerFactory) {
        return new Buffer<>(this, interval, timerFactory);
    }

    /**
     * Forwards the latest value at every interval, if a new one was received.
     * @param interval  the desired amount of time separating the values forwarded
     * @param unit the units of the interval
     * @return  the sampled `Observable`
     */
    @Nonnull
    public final SCRATCHObservable<T> sample(final long interval, @Nonnull final TimeUnit unit) {
        return new Sample<>(this, interval, unit);
    }

    /**
     * Forwards the latest value at every interval, if a new one was received.
     * @param interval  the desired amount of time separating the values forwarded
     * @param unit the units of the interval
     * @return  the sampled `Observable`
     */
    @Nonnull
    public final SCRATCHObservable<T> sample(final long interval, @Nonnull final TimeUnit unit, @Nonnull final SCRATCHMockTimer.Factory timerFactory, @Nonnull SCRATCHDateProvider dateProvider) {
        return new Sample<>(this, interval, unit, timerFactory, dateProvider);
    }

    /**
     * Forwards the latest value at every interval, if a new one was received.
     * @param interval  the desired amount of time separating the values forwarded
     * @return  the sampled `Observable`
     */
    @Nonnull
    public final SCRATCHObservable<T> sample(@Nonnull final SCRATCHDuration interval) {
        return sample(interval.toMillis(), TimeUnit.MILLISECONDS);
    }

    /**
     * Forwards the latest value at every interval, if a new one was received.
     * @param interval  the desired amount of time separating the values forwarded
     * @return  the sampled [SCRATCHObservable]
     */
    @Nonnull
    public final SCRATCHObservable<T> sample(@Nonnull final SCRATCHDuration interval, @Nonnull final SCRATCHMockTimer.Factory timerFactory, @Nonnull SCRATCHDateProvider dateProvider) {
        return sample(interval.toMillis(), TimeUnit.MILLISECONDS, timerFactory, dateProvider);
    }

    /**
     * Calls the consumer with every value and forwards the value unchanged.
     */
    @Nonnull
    public final SCRATCHObservable<T> doOnEvent(@Nonnull final SCRATCHConsumer<T> consumer) {
        // doOnEvent is a map that runs the consumer and returns the value unchanged.
        return map(new DoOnEvent<>(consumer));
    }

    /**
     * Forwards every value while the condition holds and completes as soon as it doesn't.
     * @param condition the condition the values must meet.
     * @return the takeWhile observable.
     */
    @Nonnull
    public final SCRATCHObservable<T> takeWhile(@Nonnull SCRATCHFunction<T, Boolean> condition) {
        return new TakeWhile<>(this, condition, false);
    }

    /**
     * Forwards every value and completes as soon as the condition observable emits false or the upstream observable completes.
     * @param observableCondition the condition observable.
     * @return the takeWhile observable.
     */
    @Nonnull
    public final SCRATCHObservable<T> takeWhile(@Nonnull SCRATCHObservable<Boolean> observableCondition) {
        return new TakeWhileWithObservableCondition<>(this, observableCondition);
    }

    /**
     * Forwards every value while the condition holds; the first value that doesn't meet it is also dispatched, then it completes.
     * @param condition the condition the values must meet.
     * @return the takeWhile observable.
     */
    @Nonnull
    public final SCRATCHObservable<T> takeWhileAndIncludeLastValue(@Nonnull SCRATCHFunction<T, Boolean> condition) {
        return new TakeWhile<>(this, condition, true);
    }

    /**
     * Forwards every value and completes once the condition is reached.
     * @param condition the condition ending the stream.
     * @return  the takeUntil observable.
     */
    @Nonnull
    public final SCRATCHObservable<T> takeUntil(@Nonnull SCRATCHFunction<T, Boolean> condition) {
        return new TakeWhile<>(this, new TakeWhile.InvertedPredicate<>(condition), false);
    }

    /**
     * Errors with a [SCRATCHTimeoutError] when no value is received within the timeout interval.
     * @param timeoutInterval the timeout interval
     * @return The observable receiving the events forwarded from the upstream observable, and an error if a timeout occurred
     */
    @Nonnull
    public final SCRATCHObservable<T> timeout(SCRATCHDuration timeoutInterval) {
        return new Timeout<>(this, timeoutInterval, configuration().timerFactory);
    }

    /**
     * Intercepts the onError event and continues with the [SCRATCHObservable] returned by the function.
     * @param errorHandlingFunction returns the observable to continue with, for the error received.
     * @return the resulting observable.
     */
    @Nonnull
    public final SCRATCHObservable<T> onErrorResumeNextWithSelector(final SCRATCHFunction<SCRATCHOperationError, SCRATCHObservable<T>> errorHandlingFunction) {
        return new OnErrorResumeNextWithSelector<>(this, errorHandlingFunction);
    }

    /**
     * Forwards elements from the upstream observable. When an error occurs, continues with the given [SCRATCHObservable]
     * @param observableForResume the observable to continue with.
     * @return the Observable that will either emit the upstream observable values or the ones of [observableForResume]
     */
    @Nonnull
    public final SCRATCHObservable<T> onErrorResumeNextWithObservable(final SCRATCHObservable<T> observableForResume) {
        return new OnErrorResumeNextWithObservable<>(this, observableForResume);
    }

    /**
     * Logs the events, errors and completion going through this observable.
     *
     * @param debugName the name used in the logs.
     * @param options the output options to log even more information
     */
    @Nonnull
    public SCRATCHObservable<T> debug(final String debugName, DebugOptions... options) {
        return new Debug<>(this, debugName, options);
    }

    /**
     * Overrides the description of this observable with the given function.
     * @param describeFunction derives the description from the upstream observable
     * @return the observable for which the describe will be overridden.
     */
    @Nonnull
    public SCRATCHObservable<T> describeWith(@Nonnull SCRATCHFunction<SCRATCHObservable<? super T>, SCRATCHJsonNode> describeFunction) {
        return new DescribeWith<>(this, describeFunction);
    }

    /**
     * Helper flag to tune what the Debug class should be logging.
     */
    public enum DebugOptions {
        OUTPUT_SUBSCRIPTION_CALL_STACK,
        VERBOSE_CALL_STACK,
        OUTPUT_EVENTS_DURATION
    }

    /**
     * Logs the activity of the subscriptions to the upstream observable:
     *
     * - When [onEvent] is called, a log entry with the data is created containing the debugName
     * - When [onError] is called, a log entry with the error is created.
     * - When [onCompleted] is called, a log entry with the mention of completion is created.
     *
     * @param <T> the type of data received by the observable
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Debug<T> extends SCRATCHObservableProxy<T, T> {

        private final String debugName;
        private final boolean shouldOutputSubscriptionCallStack;
        private final boolean isVerboseCallStack;
        private final boolean shouldOutputEventsDuration;

        private Debug(final SCRATCHObservable<T> delegate, final String debugName, final DebugOptions[] options) {
            super(delegate);
            this.debugName = debugName;
            List<DebugOptions> debugList = Arrays.asList(options);
            this.shouldOutputSubscriptionCallStack = debugList.contains(DebugOptions.OUTPUT_SUBSCRIPTION_CALL_STACK);
            this.isVerboseCallStack = debugList.contains(DebugOptions.VERBOSE_CALL_STACK);
            this.shouldOutputEventsDuration = debugList.contains(DebugOptions.OUTPUT_EVENTS_DURATION);
        }

        @Nonnull
        @Override
        protected ProxyWrappedCallback<T, T> wrapCallback(CallbackWithLifecycle<T> delegate) {
            return new CallbackWrapper<>(delegate, debugName, shouldOutputSubscriptionCallStack, isVerboseCallStack, shouldOutputEventsDuration);
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            // This reads the name field, which stays null unless setName was called. Other
            // operators use getName instead.
            node.setString("name", name);
            super.doDescribe(node);
        }

        @FieldsAreNonnullByDefault
        @ParametersAreNonnullByDefault
        private static class CallbackWrapper<T> extends ProxyWrappedCallback<T, T> {
            private static final int CALLSTACK_MAX_LINES = 20;
            private static final String SCRATCH_PACKAGE_NAME = "com.dralanor.scratch";

            private static int nextUniqueId = 10000;

            private final int uniqueId;
            private final String observableName;
            private final boolean shouldOutputSubscriptionCallStack;
            private final boolean isVerboseCallStack;
            private final boolean shouldOutputEventsDuration;

            CallbackWrapper(
                    CallbackWithLifecycle<T> delegate,
                    String observableName,
                    boolean shouldOutputSubscriptionCallStack,
                    boolean isVerboseCallStack,
                    boolean shouldOutputEventsDuration
            ) {
                super(delegate);

                // Ids start at 10000 and increase by one per debug subscription, to tell
                // subscriptions apart in the logs.
                uniqueId = nextUniqueId++;
                this.observableName = observableName;
                this.shouldOutputSubscriptionCallStack = shouldOutputSubscriptionCallStack;
                this.isVerboseCallStack = isVerboseCallStack;
                this.shouldOutputEventsDuration = shouldOutputEventsDuration;

                if (shouldOutputSubscriptionCallStack) {
                    logSubscription();
                }
            }

            void logSubscription() {
                String observableNameString = "(" + observableName + " uid " + getUniqueId() + ")\n";
                StringBuilder stringBuilder = new StringBuilder(4000);
                stringBuilder.append("Subscription callback: ");
                stringBuilder.append(this);
                stringBuilder.append(observableNameString);
                SCRATCHCallStackService.Entry[] callStack = configuration().callStackService.getCallStack();
                int ignoredCallstackLinesCount = 0;
                int callstackCurrentLinesCount = 0;
                int callstackMaxLinesCount = callStack.length;
                for (int i = 0; i < callStack.length; i++) {
                    SCRATCHCallStackService.Entry callStackInfo = callStack[i];
                    if (!isVerboseCallStack) {
                        // In non-verbose mode, consecutive frames from the library package
                        // collapse into a single "skipped" line.
                        if (callStackInfo.getClassName() != null && callStackInfo.getClassName().startsWith(SCRATCH_PACKAGE_NAME)) {
                            ignoredCallstackLinesCount++;
                            continue;
                        } else if (ignoredCallstackLinesCount > 0)  {
                            stringBuilder.append("\tat ... (skipped ");
                            stringBuilder.append(ignoredCallstackLinesCount);
                            stringBuilder.append(" ").append(SCRATCH_PACKAGE_NAME).append(" callstack lines)");
                            stringBuilder.append(observableNameString);
                            ignoredCallstackLinesCount = 0;
                        }
                    }
                    stringBuilder.append("\tat ");
                    stringBuilder.append(callStackInfo.getLineString());
                    stringBuilder.append(" (");
                    stringBuilder.append(observableName);
                    stringBuilder.append(" uid ");
                    stringBuilder.append(getUniqueId());
                    stringBuilder.append(")\n");

                    // Counting is post-increment, so up to CALLSTACK_MAX_LINES + 1 lines are
                    // printed. For example, with 20 the cut happens after the 21st shown line. The
                    // remainder counts the lines not visited plus the library lines skipped since
                    // the last shown line.
                    if (!isVerboseCallStack && callstackCurrentLinesCount++ >= CALLSTACK_MAX_LINES) {
                        stringBuilder.append("\tat ... and ");
                        stringBuilder.append(callstackMaxLinesCount - i - 1 + ignoredCallstackLinesCount);
                        stringBuilder.append(" more lines ");
                        stringBuilder.append(observableNameString);
                        break;
                    }
                }
                // Trailing skipped lines, if the call stack ended on library lines
                if (ignoredCallstackLinesCount > 0) {
                    stringBuilder.append("\tat ... (skipped ");
                    stringBuilder.append(ignoredCallstackLinesCount);
                    stringBuilder.append(" scratch callstack lines) ");
                    stringBuilder.append(observableNameString);
                }

                SCRATCHLogger.log(SCRATCHLogLevel.DEBUG, stringBuilder.toString());
            }

            @Override
            public void onEvent(
                    final CallbackWithLifecycle<T> delegate, final Token subscriptionToken, @Nullable final T data) {
                final long current = System.nanoTime();
                // The duration measured covers only the downstream handling of the value, not the
                // logging.
                delegate.onEvent(decoratedToken(), data);
                SCRATCHLogger.log(SCRATCHLogLevel.DEBUG, observableName + " onEvent: " + data);
                if (shouldOutputEventsDuration) {
                    long elapsed = System.nanoTime() - current;
                    logEventDuration(elapsed, delegate);
                }
            }

            void logEventDuration(long elapsed, Object forEntity) {
                // elapsed is in nanoseconds and is first converted to microseconds. For example
                // 2,500,000 ns becomes 2500 us, which is above 1000, so it is printed as 2.5 ms.
                float microSecond = (float) elapsed / 1000;
                float dividerSeconds = 0;
                String timeLabel = null;
                if (microSecond > 1000000) {
                    dividerSeconds = 1000000;
                    timeLabel = " s";
                } else if (microSecond > 1000) {
                    dividerSeconds = 1000;
                    timeLabel = " ms";
                } else {
                    dividerSeconds = 1;
                    timeLabel = " us";
                }
                float value = microSecond / dividerSeconds;
                String id = SCRATCHDebug.getDebugId(forEntity);
                SCRATCHLogger.log(SCRATCHLogLevel.DEBUG, observableName + "time: " + value + timeLabel + " uid " + uniqueId + " (" + id + ")");
            }

            @Override
            public void onError(@Nonnull SCRATCHOperationError error) {
                SCRATCHLogger.log(SCRATCHLogLevel.DEBUG, observableName + " onError: " + error);
                delegate.onError(error);
            }

            @Override
            public void onCompleted() {
                SCRATCHLogger.log(SCRATCHLogLevel.DEBUG, observableName + " onCompleted");
                delegate.onCompleted();
            }

            int getUniqueId() {
                return uniqueId;
            }
        }
    }

    /**
     * Emits a value only once no other value was received during the interval the selector returns for it.
     *
     * @param selector returns the interval in milliseconds for a value.
     * @return filtered `Observable`.
     */
    @Nonnull
    public final SCRATCHObservable<T> debounce(@Nonnull SCRATCHFunction<? super T, Long> selector) {
        return new Debounce<>(this, selector);
    }

    /**
     * Emits a value only once no other value was received during the duration.
     *
     * @param duration the time interval
     * @param unit the units of the duration
     * @return filtered `Observable`, or this observable when the duration is not positive.
     */
    @Nonnull
    public final SCRATCHObservable<T> debounce(long duration, @Nonnull TimeUnit unit) {
        long millis = unit.toMillis(duration);
        // A duration that rounds to zero milliseconds or less adds no operator and returns this
        // observable.
        if (millis <= 0) {
            return this;
        }
        return new Debounce<>(this, new Debounce.Selector<T>(millis));
    }

    /**
     * Emits a value only once no other value was received during the duration.
     *
     * @param duration the time interval
     * @return filtered `Observable`.
     */
    @Nonnull
    public final SCRATCHObservable<T> debounce(@Nonnull SCRATCHDuration duration) {
        return debounce(duration.toMillis(), TimeUnit.MILLISECONDS);
    }

    /**
     * Emits a value only once no other value was received during the duration.
     *
     * @param milliseconds the time interval
     * @return filtered `Observable`.
     * @deprecated
     */
    @Deprecated
    @Nonnull
    public final SCRATCHObservable<T> debounce(long milliseconds) {
        return debounce(milliseconds, TimeUnit.MILLISECONDS);
    }

    /**
     * Only forwards the values that differ from the previous one forwarded.
     * @return filtered `Observable`.
     */
    @Nonnull
    public final SCRATCHObservable<T> distinctUntilChanged() {
        return new DistinctUntilChanged<>(this);
    }

    /**
     * Only forwards the values that pass the filter.
     * @param filter tells whether a value should be forwarded.
     * @return the filtered observable.
     */
    @Nonnull
    public final SCRATCHObservable<T> filter(@Nonnull SCRATCHFilter<? super T> filter) {
        return new Filter<>(this, filter);
    }

    /**
     * Applies [SCRATCHFunction] to values emitted by the `Observable` to transform them.
     *
     * @param func the function to apply to each emitted value
     * @return the transformed `Observable`
     */
    @Nonnull
    public <R> SCRATCHObservable<R> map(@Nonnull SCRATCHFunction<? super T, ? extends R> func) {
        return new Map<>(this, func);
    }

    /**
     * Dispatches the events of this observable on the given execution queue, which is made serial if it isn't.
     *
     * @param handler the queue where the downstream values should be emitted
     * @return the observable dispatching on the queue.
     */
    @Nonnull
    public SCRATCHObservable<T> observeOn(@Nonnull SCRATCHExecutionQueue handler) {
        return new ObserveOn<>(this, handler);
    }

    /**
     * Dispatches the events of this observable serially.
     *
     * @return the serialized observable
     */
    @Nonnull
    public final SCRATCHObservable<T> serialize() {
        // Serializing is observeOn with a fresh serial queue over the synchronous queue, so
        // signals stay on the calling thread but never overlap.
        return observeOn(new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance()));
    }

    /**
     * Shares items with its subscribers.
     */
    @Nonnull
    public final SCRATCHObservable<T> share() {
        // share is whatever transformer the shared configuration provides.
        return compose((SCRATCHShareOperatorTransformer<T>) configuration().shareTransformer);
    }

    /**
     * Skips the first `count` values.
     */
    @Nonnull
    public final SCRATCHObservable<T> skip(int count) {
        // skip with zero or a negative count returns this observable unchanged.
        if (count > 0) {
            return filter(new SCRATCHSkipFirstElementsFilter<T>(count));
        }
        return this;
    }

    /**
     * Prepends values to this `Observable`.
     * @param values to prepend to this `Observable`
     * @return `Observable` that emits the provided initial values
     */
    @SafeVarargs
    @Nonnull
    public final SCRATCHObservable<T> startWith(final T... values) {
        return new StartWith<>(this, values);
    }

    @Nonnull
    public final SCRATCHObservable<T> defaultValueOnSubscription(T defaultValue) {
        return new DefaultValueOnSubscription<>(this, defaultValue);
    }

    /**
     * Maps every value to an observable and only forwards the values of the latest one.
     * @param mapFunc maps a value to an observable
     */
    @Nonnull
    public final <R> SCRATCHObservable<R> switchMap(@Nonnull SCRATCHFunction<? super T, SCRATCHObservable<R>> mapFunc) {
        return new SwitchMap<>(this, mapFunc);
    }

    /**
     * Only emits a maximum of n items from this Observable.
     * @param count of items to take from this `Observable`
     * @return new `Observable` emitting a maximum of `count` items
     */
    @Nonnull
    public final SCRATCHObservable<T> take(int count) {
        return new Take<>(this, count);
    }

    /**
     * The first value emitted by this observable, as a single.
     * @return the single variant of this observable
     */
    @Nonnull
    public SCRATCHSingle<T> first() {
        return new SingleWrapper<>(new First<>(this));
    }

    /**
     * The last value emitted before this observable completes, as a single.
     * @return the single variant of this observable
     */
    @Nonnull
    public SCRATCHSingle<T> last() {
        return new SingleWrapper<>(new Last<>(this));
    }

    /**
     * Turns an observable into a [SCRATCHSingle]: every subscription goes through a [SingleEventCallbackValidator].
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    static class SingleWrapper<T> extends SCRATCHSingle<T> {

        private final SCRATCHObservable<T> delegate;

        public SingleWrapper(SCRATCHObservable<T> delegate) {
            // The wrapper passes no queue, so its deprecated overloads use the synchronous queue.
            super(null);
            this.delegate = delegate;
        }

        @Nonnull
        @Override
        public Token subscribeOnce(Callback<T> subscriptionView) {
            // Every subscription path wraps the callback in a validator, so the single contract is
            // checked whatever overload is used.
            return delegate.subscribeOnce(new SingleEventCallbackValidator<>(subscriptionView, delegate));
        }

        @Nonnull
        @Override
        public Token subscribeWeak(Callback<T> subscriptionView) {
            return delegate.subscribeWeak(new SingleEventCallbackValidator<>(subscriptionView, delegate));
        }

        @Nonnull
        @Override
        public Token subscribe(Callback<T> subscriptionView) {
            return delegate.subscribe(new SingleEventCallbackValidator<>(subscriptionView, delegate));
        }

        @Override
        public void cleanup() {
            delegate.cleanup();
        }

        @Nonnull
        @Override
        public Token subscribeOnce(Callback<T> subscriptionView, SCRATCHDispatchQueue dispatchQueue) {
            return delegate.subscribeOnce(new SingleEventCallbackValidator<>(subscriptionView, delegate), dispatchQueue);
        }

        @Nonnull
        @Override
        public Token subscribeWeak(Callback<T> subscriptionView, SCRATCHDispatchQueue dispatchQueue) {
            return delegate.subscribeWeak(new SingleEventCallbackValidator<>(subscriptionView, delegate), dispatchQueue);
        }

        @Nonnull
        @Override
        public Token subscribe(Callback<T> subscriptionView, SCRATCHDispatchQueue dispatchQueue) {
            return delegate.subscribe(new SingleEventCallbackValidator<>(subscriptionView, delegate), dispatchQueue);
        }

        @Nonnull
        @Override
        public SCRATCHJsonNode describe() {
            return delegate.describe();
        }

        @Override
        protected void doDescribe(SCRATCHMutableJsonNode node) {
            delegate.doDescribe(node);
        }
    }

}
