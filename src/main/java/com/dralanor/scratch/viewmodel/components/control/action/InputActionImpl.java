/*
 * Like an action that takes no input, it holds its parent weakly and passes each value to the
 * subclass hook along with the parent, but only while the parent is still reachable; otherwise the
 * value is dropped.
 */
package com.dralanor.scratch.viewmodel.components.control.action;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class InputActionImpl<T, V> implements InputAction<V> {
    private final SCRATCHWeakReference<T> weakParent;

    public InputActionImpl(final T parent) {
        weakParent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    public void perform(final V value) {
        T parent = weakParent.get();
        if (parent != null) {
            perform(parent, value);
        }
    }

    protected abstract void perform(T parent, V value);
}
