/*
 * Holds its parent only through a weak reference, so the action does not keep it alive; perform()
 * calls the subclass hook only while the parent is still reachable and does nothing otherwise.
 */
package com.dralanor.scratch.viewmodel.components.control.action;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class ActionImpl<T> implements Action {
    private final SCRATCHWeakReference<T> weakParent;

    public ActionImpl(final T parent) {
        weakParent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    public void perform() {
        T parent = weakParent.get();
        if (parent != null) {
            perform(parent);
        }
    }

    protected abstract void perform(T parent);
}
