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
 * @see SCRATCHWeakReference
 */
@FieldsAreNonnullByDefault
@Deprecated
public abstract class SCRATCHObservableCallbackWithWeakParent<T, ParentType> extends SCRATCHObservableCallback<T> {
    private final SCRATCHWeakReference<ParentType> weakParent;

    public SCRATCHObservableCallbackWithWeakParent(@Nonnull SCRATCHSubscriptionManager parentSubscriptionManager, @Nonnull ParentType parent) {
        super(parentSubscriptionManager);
        weakParent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    protected final void onEvent(T event) {
        // The parent is held weakly; once it has been collected, events are ignored and the
        // subscription itself is left active.
        ParentType parent = weakParent.get();
        if (parent == null) {
            return;
        }

        onEvent(event, parent);
    }

    /**
     * To implement. Called if the parent is still available.
     */
    protected abstract void onEvent(T event, @Nonnull ParentType parent);
}
