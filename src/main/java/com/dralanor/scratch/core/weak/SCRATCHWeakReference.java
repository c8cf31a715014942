/*
 * Subclasses WeakReference only to add a no-argument empty form and to mark get as nullable for
 * analysis tools.
 */
package com.dralanor.scratch.core.weak;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

/**
 * A weak reference to an object: it does not keep its referent from being garbage collected.
 * {@link #get()} returns null once the referent was collected.
 *
 * @param <T> the type of the referent
 */
public class SCRATCHWeakReference<T> extends WeakReference<T> {

    /**
     * An empty reference, whose get() returns null.
     */
    public SCRATCHWeakReference() {
        super(null);
    }

    public SCRATCHWeakReference(@Nullable T referent) {
        super(referent);
    }

    @Nullable
    @Override
    public T get() {
        // Delegates unchanged; the override exists only to carry the @Nullable annotation.
        return super.get();
    }
}
