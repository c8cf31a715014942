package com.dralanor.scratch.core.operation;

import java.io.Serializable;

/**
 * A queue that allows the users to run tasks synchronously, on the calling thread.
 * This is used when we don't want to run the task at a later moment and on a different thread, but rather run it now and on the same thread.
 */
public class SCRATCHSynchronousQueue implements Serializable, SCRATCHExecutionQueue, SCRATCHNetworkQueue, SCRATCHOperationQueue, SCRATCHDispatchQueue {
    /**
     * The class keeps no state, so one shared instance serves every caller.
     */
    private static final SCRATCHSynchronousQueue INSTANCE = new SCRATCHSynchronousQueue();

    @Override
    public void add(SCRATCHQueueTask queueTask) {
        // Runs the task immediately on the calling thread; add returns only after the task
        // finishes, and exceptions reach the caller.
        queueTask.run();
    }

    public static SCRATCHNetworkQueue nullSafeNetworkQueue(SCRATCHNetworkQueue networkQueue) {
        // A null queue falls back to the synchronous queue, so callers never have to null-check.
        if (networkQueue != null) {
            return networkQueue;
        } else {
            return getInstance();
        }
    }

    public static SCRATCHOperationQueue nullSafeOperationQueue(SCRATCHOperationQueue operationQueue) {
        if (operationQueue != null) {
            return operationQueue;
        } else {
            return getInstance();
        }
    }

    public static SCRATCHDispatchQueue nullSafeDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        if (dispatchQueue != null) {
            return dispatchQueue;
        } else {
            return getInstance();
        }
    }

    public static SCRATCHSynchronousQueue getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isSerial() {
        // Reports non-serial: tasks added from different threads run at the same time on those
        // threads.
        return false;
    }
}
