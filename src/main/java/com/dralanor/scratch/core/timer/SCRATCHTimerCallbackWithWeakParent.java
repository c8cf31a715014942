/*
 * Timer callback that holds its parent only through a weak reference. On completion it passes the
 * parent to the subclass hook, and skips the hook entirely once weakParent.get() returns null.
 */
package com.dralanor.scratch.core.timer;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;

public abstract class SCRATCHTimerCallbackWithWeakParent<ParentType> implements SCRATCHTimerCallback {

    private final SCRATCHWeakReference<ParentType> weakParent;

    public SCRATCHTimerCallbackWithWeakParent(ParentType parent) {
        this.weakParent = new SCRATCHWeakReference<>(parent);
    }

    @Override
    public final void onTimeCompletion() {
        ParentType parent = weakParent.get();

        if (parent != null) {
            onTimeCompletion(parent);
        }
    }

    protected abstract void onTimeCompletion(ParentType parent);
}
