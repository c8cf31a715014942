package com.dralanor.scratch.core.operation;

/**
 * Queue on which operations run their work, away from the dispatching thread.
 */
public interface SCRATCHOperationQueue extends SCRATCHExecutionQueue {
}
