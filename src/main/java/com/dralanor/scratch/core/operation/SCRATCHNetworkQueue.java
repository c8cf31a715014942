package com.dralanor.scratch.core.operation;

/**
 * Queue on which the blocking network requests run.
 */
public interface SCRATCHNetworkQueue extends SCRATCHExecutionQueue {
}
