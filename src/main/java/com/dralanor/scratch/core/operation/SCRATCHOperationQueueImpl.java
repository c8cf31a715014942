/*
 * Operation queue backed by SCRATCHBackgroundThreadQueue, named SCRATCHOperationQueue.
 */
package com.dralanor.scratch.core.operation;

/**
 * Operation queue running the operations on background threads.
 */
public class SCRATCHOperationQueueImpl extends SCRATCHBackgroundThreadQueue implements SCRATCHOperationQueue {
    /**
     * One thread per processor, at least two, so a long operation does not hold up all others.
     */
    public static final int DEFAULT_THREAD_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());

    public SCRATCHOperationQueueImpl() {
        this(DEFAULT_THREAD_COUNT);
    }

    public SCRATCHOperationQueueImpl(int threadCount) {
        super("SCRATCHOperationQueue", threadCount);
    }
}
