/*
 * Wraps a timer factory so one object can be rescheduled repeatedly. Each schedule call creates a
 * fresh timer, swaps it in and cancels the one it replaces, while the callback field tracks the
 * latest callback. cancel clears both the timer and the callback, and fire runs the current
 * callback at once and then cancels. schedule, cancel and fire are synchronized on the instance.
 */
package com.prirario.circle.core.utils;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.concurrent.atomic.AtomicReference;

public class SCRATCHReusableTimer implements SCRATCHTimer {
    private final AtomicReference<SCRATCHTimer> timer = new AtomicReference<>();
    private final SCRATCHTimer.Factory timerFactory;

    private SCRATCHTimerCallback callback;

    public SCRATCHReusableTimer() {
        timerFactory = SCRATCHConfiguration.timerFactory();
    }

    public SCRATCHReusableTimer(SCRATCHTimer.Factory timerFactory) {
        this.timerFactory = timerFactory;
    }

    @Override
    public synchronized void schedule(final SCRATCHTimerCallback callback, long delayInMilliseconds) {
        this.callback = callback;

        SCRATCHTimer newTimer = timerFactory.createNew();
        newTimer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                synchronized (SCRATCHReusableTimer.this) {
                    // Clears the field only if no later schedule has replaced this callback, so an
                    // earlier timer firing late cannot wipe a newer callback.
                    if (SCRATCHReusableTimer.this.callback == callback) {
                        SCRATCHReusableTimer.this.callback = null;
                    }
                }
                // Runs after the lock is released.
                callback.onTimeCompletion();
            }
        }, delayInMilliseconds);
        setAndCancelPrevious(newTimer);
    }

    private void setAndCancelPrevious(final SCRATCHTimer newTimer) {
        final SCRATCHTimer previousTimer = timer.getAndSet(newTimer);
        if (previousTimer != null) {
            previousTimer.cancel();
        }
    }

    @Override
    public synchronized void cancel() {
        setAndCancelPrevious(null);
        callback = null;
    }

    @Override
    public synchronized void fire() {
        if (callback != null) {
            callback.onTimeCompletion();
        }
        cancel();
    }
}
