package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;

/**
 * A specific Callback which will pass along a weak reference as second parameter.
 * This is helpful when processing an observable event results in keeping a reference on the
 * callback's parent to do something with the event. This is not an ideal situation but this
 * may come in handy when such behaviour is forced.
 *
 * @param <T> Observable event type
 * @param <ParentType> Type of the given parent
 *
 * @see SCRATCHObservableCallbackWithChildSubscriptionManager
 * @see SCRATCHWeakReference
 */
@FieldsAreNonnullByDefault
@Deprecated
public abstract class SCRATCHObservableCallbackWithChildSubscriptionManagerAndWeakParent<T, ParentType> extends SCRATCHObservableCallbackWithChildSubscriptionManager<T> {
    private final SCRATCHWeakReference<ParentType> weakParent;

    public SCRATCHObservableCallbackWithChildSubscriptionManagerAndWeakParent(@Nonnull SCRATCHSubscriptionManager parentSubscriptionManager, @Nonnull ParentType parent) {
        super(parentSubscriptionManager);
        weakParent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    protected final void onEvent(@Nonnull SCRATCHSubscriptionManager subscriptionManager, T event) {
        // The parent is held weakly; once it has been collected, events are dropped silently,
        // though the per-event manager was already replaced.
        ParentType parent = weakParent.get();
        if (parent == null) {
            return;
        }

        onEvent(subscriptionManager, event, parent);
    }

    /**
     * To implement. Called with a subscriptionManager that is replaced and cancelled when the next event is received.
     */
    protected abstract void onEvent(@Nonnull SCRATCHSubscriptionManager subscriptionManager, T event, @Nonnull ParentType parent);
}
