/*
 * A task carries its own run body and a priority; queues and SCRATCHSerialQueue pass tasks along
 * without knowing what they do.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.debug.SCRATCHDebug;

/**
 * A unit of work handed to a {@link SCRATCHExecutionQueue}; the queue decides on which thread and
 * when {@link #run()} is called.
 */
public interface SCRATCHQueueTask {
    void run();

    Priority getPriority();

    enum Priority {
        /**
         * This is the only priority, and DrainTask also falls back to it when nothing is pending.
         */
        NORMAL
    }

    /**
     * A task that names itself in the debug output.
     */
    interface WithDebugId extends SCRATCHQueueTask, SCRATCHDebug.Id {
    }
}
