/*
 * Base queue task that keeps a required priority, rejecting null through Validate, and reports its
 * runtime class name as debug id unless a subclass overrides it; subclasses supply run.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;

public abstract class SCRATCHQueueTaskImpl implements SCRATCHQueueTask.WithDebugId {
    private final SCRATCHQueueTask.Priority priority;

    public SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority priority) {
        Validate.notNull(priority);
        this.priority = priority;
    }

    @Override
    public String getDebugId() {
        return this.getClass().getName();
    }

    @Override
    public SCRATCHQueueTask.Priority getPriority() {
        return this.priority;
    }

    @Override
    public abstract void run();
}
