/*
 * Implements the SCRATCH timer on one daemon java.util.Timer thread shared by all instances, so
 * callbacks run one after another on that thread. Each instance is single-use: it schedules one
 * callback after a delay in milliseconds, then can cancel it or fire it at once. The factory hands
 * out fresh instances.
 */
package com.prirario.circle.util;

import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.Timer;
import java.util.TimerTask;

public class SCRATCHTimerImpl implements SCRATCHTimer {

    private static final Timer timer = new Timer("SCRATCHTimer", true);

    private TimerTask task;

    @Override
    public synchronized void schedule(final SCRATCHTimerCallback callback, long interval) {
        if (task != null) {
            throw new IllegalStateException("Timer cannot be reused");
        }

        task = new TimerTask() {
            @Override
            public void run() {
                callback.onTimeCompletion();
            }
        };

        timer.schedule(task, interval);
    }

    @Override
    public synchronized void cancel() {
        task.cancel();
    }

    @Override
    public void fire() {
        // Cancels first so the scheduled run cannot also invoke the callback, then calls it on the
        // current thread.
        task.cancel();
        task.run();
    }

    public static class Factory implements SCRATCHTimer.Factory {

        @Override
        public SCRATCHTimer createNew() {
            return new SCRATCHTimerImpl();
        }
    }
}
