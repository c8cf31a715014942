/*
 * Holds one object that cancel drops atomically, after which the holder reports that it is ready
 * to be cleaned up.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHObjectReference<T> implements SCRATCHCancelable, SCRATCHCancelable.Cleanable {
    protected final AtomicReference<T> delegate;

    public SCRATCHObjectReference(T delegate) {
        this.delegate = new AtomicReference<>(delegate);
    }

    public T get() {
        return delegate.get();
    }

    @Override
    public boolean isReadyToClean() {
        return delegate.get() == null;
    }

    @Override
    public final void cancel() {
        didCancel(detach());
    }

    protected T detach() {
        // getAndSet ensures that only one caller receives the held object, while later or
        // concurrent cancels pass null to didCancel.
        return delegate.getAndSet(null);
    }

    protected void didCancel(@Nullable T oldDelegate) {

    }
}
