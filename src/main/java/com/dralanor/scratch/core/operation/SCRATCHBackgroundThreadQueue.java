/*
 * Puts a ThreadPoolExecutor of threadCount named daemon threads behind SCRATCHExecutionQueue. add
 * passes each task to the executor, whose unbounded FIFO queue holds tasks until a thread is free.
 * Threads are created on demand up to threadCount and then kept, since core threads do not time
 * out.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the tasks on a fixed pool of daemon background threads, in the order they were added; with
 * more than one thread, tasks run at the same time. An exception thrown by a task goes to the
 * thread's uncaught exception handler, and the pool replaces the thread.
 */
abstract class SCRATCHBackgroundThreadQueue implements SCRATCHExecutionQueue {
    private final String name;
    private final int threadCount;
    private final ThreadPoolExecutor executor;

    SCRATCHBackgroundThreadQueue(final String name, int threadCount) {
        Validate.notNull(name);
        Validate.isTrue(threadCount > 0, "A queue needs at least one thread");

        this.name = name;
        this.threadCount = threadCount;
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past threadCount and never rejects a task while running. The keep-alive of 0 does not
        // affect core threads.
        this.executor = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedDaemonThreadFactory(name));
    }

    @Override
    public void add(final SCRATCHQueueTask queueTask) {
        Validate.notNull(queueTask);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                queueTask.run();
            }
        });
    }

    @Override
    public boolean isSerial() {
        // A single thread takes the tasks one after the other from a FIFO queue.
        return threadCount == 1;
    }

    @Override
    public String toString() {
        // Example: the name "io" with 1 thread gives "io(1 thread)", and with 4 threads gives
        // "io(4 threads)".
        return name + "(" + threadCount + " thread" + (threadCount > 1 ? "s" : "") + ")";
    }

    private static class NamedDaemonThreadFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger threadNumber = new AtomicInteger();

        NamedDaemonThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Numbers start at 1 and only grow, so a thread that replaces one that died gets a new
            // number, for example "io-3" in a two-thread pool.
            Thread thread = new Thread(runnable, name + "-" + threadNumber.incrementAndGet());
            // Daemon threads never keep the process alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    }
}
