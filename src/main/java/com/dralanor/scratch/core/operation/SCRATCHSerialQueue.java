/*
 * Makes any execution queue serial with a lock-free counter. An add queues the task, and the add
 * that raises the count from 0 posts one DrainTask to the target queue. That task runs tasks until
 * the count is back to 0. At most one drain is pending or running at a time.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.debug.SCRATCHDebug;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs its tasks one at a time, in the order they were added, on the queue it wraps.
 * A task added while another one runs (from any thread, or from inside that task) waits until the
 * running one has returned; on a synchronous queue this turns nested adds into a trampoline.
 */
public class SCRATCHSerialQueue implements SCRATCHExecutionQueue {
    private final SCRATCHExecutionQueue targetQueue;
    private final ConcurrentLinkedQueue<SCRATCHQueueTask> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * Number of tasks added and not yet run; the add that raises it from 0 starts the drain.
     */
    private final AtomicInteger pendingTaskCount = new AtomicInteger();

    public SCRATCHSerialQueue(SCRATCHExecutionQueue targetQueue) {
        this.targetQueue = Validate.notNull(targetQueue);
    }

    /**
     * @return the queue itself when it already runs its tasks one at a time, otherwise a serial
     * queue running on it
     */
    public static SCRATCHExecutionQueue wrapExecutionQueueIfNotSerial(SCRATCHExecutionQueue executionQueue) {
        if (executionQueue.isSerial()) {
            return executionQueue;
        }
        // The non-serial queue is wrapped, so tasks keep their order even when the target runs
        // several threads.
        return new SCRATCHSerialQueue(executionQueue);
    }

    @Override
    public void add(SCRATCHQueueTask queueTask) {
        Validate.notNull(queueTask);
        // The task is queued before the count is raised, so a drain that sees a count above 0
        // always finds a task to poll.
        pendingTasks.add(queueTask);
        // Example: A is added with the count at 0, the count becomes 1 and a drain is posted. B is
        // added while A runs, the count becomes 2 and nothing is posted. The drain runs A, the
        // count drops to 1, it loops and runs B, and the count drops to 0, so it stops. The next
        // add starts from 0 again and posts a new drain.
        if (pendingTaskCount.getAndIncrement() == 0) {
            targetQueue.add(new DrainTask());
        }
    }

    @Override
    public boolean isSerial() {
        return true;
    }

    @Override
    public String toString() {
        return "SCRATCHSerialQueue(" + targetQueue + ")";
    }

    /**
     * Runs the pending tasks until none is left. If a task throws, the remaining tasks are handed
     * to a new drain on the target queue before the exception goes on, so the queue never stalls.
     */
    private class DrainTask implements SCRATCHQueueTask.WithDebugId {
        @Override
        public void run() {
            int remainingTaskCount;
            do {
                SCRATCHQueueTask task = pendingTasks.poll();
                try {
                    task.run();
                } catch (RuntimeException | Error e) {
                    // The failed task still counts as done. If other tasks are pending, a fresh
                    // drain is posted for them, because no other add will post one while the count
                    // is above 0.
                    if (pendingTaskCount.decrementAndGet() > 0) {
                        targetQueue.add(new DrainTask());
                    }
                    throw e;
                }
                // The decrement happens only after the task has returned, so an add made by the
                // task itself sees a count above 0 and queues behind it instead of posting a
                // second drain.
                remainingTaskCount = pendingTaskCount.decrementAndGet();
            } while (remainingTaskCount > 0);
        }

        @Override
        public Priority getPriority() {
            // The drain takes the priority of the task it will run next, so the target queue
            // orders it as that task.
            SCRATCHQueueTask nextTask = pendingTasks.peek();
            return nextTask != null ? nextTask.getPriority() : Priority.NORMAL;
        }

        @Override
        public String getDebugId() {
            // The debug id names the next pending task. If the queue is empty,
            // SCRATCHDebug.getDebugId gets null.
            return "SCRATCHSerialQueue@" + SCRATCHDebug.getDebugId(pendingTasks.peek());
        }
    }
}
