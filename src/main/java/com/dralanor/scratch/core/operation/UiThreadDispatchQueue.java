package com.dralanor.scratch.core.operation;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This SCRATCHDispatchQueue is meant to dispatch the tasks in the UI thread.
 * The tasks are dispatched with a Handler associated with the UI thread.
 * Optimization: If there are no tasks currently running and the current thread is the UI thread, the task will be executed without passing by the UI Handler.
 */
public class UiThreadDispatchQueue implements SCRATCHDispatchQueue {
    private static final SCRATCHDispatchQueue sharedInstance = new UiThreadDispatchQueue();
    /**
     * Number of tasks queued or running through this queue; it decides whether a task may run
     * inline.
     */
    private final AtomicInteger count = new AtomicInteger();
    private final Handler mainLooperHandler = new Handler(Looper.getMainLooper());

    public static SCRATCHDispatchQueue newInstance() {
        return new UiThreadDispatchQueue();
    }

    private UiThreadDispatchQueue() {
    }

    @Override
    public void add(SCRATCHQueueTask queueTask) {
        // Increments before the check, so a count of 1 means this task is the only one in flight.
        int currentCount = count.incrementAndGet();

        // The optimization can only be taken if there are no task running or waiting to run in the UI thread
        if (Looper.myLooper() == Looper.getMainLooper() && currentCount == 1) {
            runQueueTask(queueTask);
        } else {
            // Posting keeps tasks in order behind the ones already queued on the main looper.
            mainLooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    runQueueTask(queueTask);
                }
            });
        }
    }

    private void runQueueTask(SCRATCHQueueTask queueTask){
        queueTask.run();
        // Decremented only after the task returns, so nested adds from inside a task are posted
        // instead of run inline. If the task throws, the count stays raised and later tasks are
        // always posted.
        count.decrementAndGet();
    }

    /**
     * Kept for existing callers; newInstance gives each caller its own task count.
     */
    @Deprecated
    public static SCRATCHDispatchQueue getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public boolean isSerial() {
        return true;
    }
}
