/*
 * Forwards the values of a swappable delegate observable to this cold observable's subscribers.
 * setDelegate pushes the delegate, or null, into a behavior subject. When the proxy connects,
 * switchMap subscribes to the current delegate and drops the previous one on every change. A null
 * delegate is mapped to a never-emitting observable, so forwarding simply stops. Each value then
 * reaches ForwardEvent, which re-notifies it through the proxy. doDescribe nests the current
 * delegate's description under "delegate".
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An observable that forwards the values of a delegate observable which can be replaced at any time: the subscribers then
 * receive the values of the new delegate. Nothing is forwarded while there is no delegate.
 *
 * @param <T> the type of the values
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHObservableDelegateProxy<T> extends SCRATCHColdObservable<T> {

    /**
     * Holds the current delegate. connect subscribes to it through switchMap, and doDescribe reads
     * it back with getLastResult.
     */
    private final SCRATCHBehaviorSubject<SCRATCHObservable<T>> delegate = new SCRATCHBehaviorSubject<>();

    public SCRATCHObservableDelegateProxy() {
    }

    /**
     * @param delegate the observable to forward from now on, or null to forward nothing
     */
    public void setDelegate(@Nullable SCRATCHObservable<T> delegate) {
        // Null is allowed here; DelegateOrNever turns it into an observable that never emits.
        this.delegate.notifyEvent(delegate);
    }

    /**
     * The proxy itself is passed to subscribe and reaches ForwardEvent as its second argument.
     * ForwardEvent and DelegateOrNever are static nested classes, so they keep no implicit
     * reference to the proxy.
     */
    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
        // switchMap drops the subscription to the previous delegate whenever a new one is set.
        delegate.switchMap(new DelegateOrNever<T>()).subscribe(subscriptionManager, this, new ForwardEvent<T>());
    }

    @Override
    protected void doDescribe(SCRATCHMutableJsonNode node) {
        node.setString("name", getName());
        SCRATCHObservable<T> currentDelegate = delegate.getLastResult();
        // The "delegate" entry is only written while a delegate is set. After setDelegate(null)
        // the node has just the name and the superclass fields.
        if (currentDelegate != null) {
            SCRATCHMutableJsonNode delegateNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            currentDelegate.doDescribe(delegateNode);
            node.setJsonNode("delegate", delegateNode);
        }
        super.doDescribe(node);
    }

    @ParametersAreNonnullByDefault
    private static class DelegateOrNever<T> implements SCRATCHSerializableFunction<SCRATCHObservable<T>, SCRATCHObservable<T>> {
        @Nonnull
        @Override
        public SCRATCHObservable<T> apply(@Nullable SCRATCHObservable<T> delegate) {
            // Returning never instead of null keeps switchMap's chain valid. It also drops the
            // previous delegate, so nothing more is forwarded until a non-null delegate is set.
            return delegate != null ? delegate : SCRATCHObservables.<T>never();
        }
    }

    @ParametersAreNonnullByDefault
    private static class ForwardEvent<T> implements SCRATCHConsumer2<T, SCRATCHObservableDelegateProxy<T>> {
        @Override
        public void accept(@Nullable T value, SCRATCHObservableDelegateProxy<T> proxy) {
            // Re-emits the delegate's value, which may be null, to the proxy's own subscribers.
            proxy.notifyEvent(value);
        }
    }
}
