package com.dralanor.scratch.core.lang;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;

/**
 * This abstract class encapsulates a Runnable which rely on a weak reference to its parent. The parent must be passed
 * to the run(..) method to ensure its reference is not lost before the end of the run() method execution. It prevents
 * leaking the parent when for example, used along a background task.
 *
 * @param <ParentType> The type of the parent
 */
public abstract class SCRATCHRunnableWithWeakParent<ParentType> implements Runnable {

    private final SCRATCHWeakReference<ParentType> weakParent;

    public SCRATCHRunnableWithWeakParent(ParentType parent) {
        weakParent = new SCRATCHWeakReference<ParentType>(parent);
    }

    @Override
    public void run() {
        // The strong local keeps the parent reachable until run(parent) returns; once the parent
        // has been collected the task does nothing.
        ParentType parent = weakParent.get();
        if (parent != null) {
            run(parent);
        }
    }

    /**
     * Receives a strong reference that is valid for the whole call, so implementations should use
     * it rather than capture the parent elsewhere.
     */
    protected abstract void run(ParentType parent);
}
