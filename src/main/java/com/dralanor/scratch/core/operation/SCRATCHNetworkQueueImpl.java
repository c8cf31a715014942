/*
 * Network queue backed by SCRATCHBackgroundThreadQueue, which gets the thread name prefix
 * SCRATCHNetworkQueue and four threads unless the caller passes another count.
 */
package com.dralanor.scratch.core.operation;

/**
 * Network queue running the blocking requests on background threads, a few at a time.
 */
public class SCRATCHNetworkQueueImpl extends SCRATCHBackgroundThreadQueue implements SCRATCHNetworkQueue {
    /**
     * Requests mostly wait on the network, so several run at the same time.
     */
    public static final int DEFAULT_THREAD_COUNT = 4;

    public SCRATCHNetworkQueueImpl() {
        this(DEFAULT_THREAD_COUNT);
    }

    public SCRATCHNetworkQueueImpl(int threadCount) {
        super("SCRATCHNetworkQueue", threadCount);
    }
}
