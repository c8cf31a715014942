/*
 * Shared contract of the dispatch, network and operation queues; isSerial lets SCRATCHSerialQueue
 * return an already serial queue without wrapping it.
 */
package com.dralanor.scratch.core.operation;

/**
 * Runs the tasks added to it, on a thread and at a moment chosen by the implementation.
 */
public interface SCRATCHExecutionQueue {
    void add(SCRATCHQueueTask queueTask);

    /**
     * @return true when the tasks run one at a time, in the order they were added
     */
    boolean isSerial();
}
