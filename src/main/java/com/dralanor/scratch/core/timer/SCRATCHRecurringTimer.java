/*
 * Builds a repeating timer out of one-shot timers. schedule stores the callback and starts the
 * first interval. Each one-shot timer reports back through an IntervalCompletedCallback bound to
 * it. onIntervalCompleted then records the completion, starts the next interval and calls the user
 * callback. The drift manager is given the interval once, then a complete moment and a start
 * moment per interval, and it supplies each following delay.
 */
package com.dralanor.scratch.core.timer;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHSystemDateProvider;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Calls the callback every interval until cancelled, chaining one-shot timers from the factory.
 * Each delay is corrected by the drift of the previous one, so the calls stay on the cadence set by
 * the first schedule instead of slowly falling behind; a call late by more than a whole interval is
 * made at once.
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHRecurringTimer implements SCRATCHTimer {
    private final SCRATCHTimer.Factory timerFactory;
    /**
     * Holds the timing state carried from one interval to the next; it is only touched under this
     * object's lock.
     */
    private final SCRATCHTimerDriftManager driftManager;

    @Nullable
    private SCRATCHTimerCallback callback;
    @Nullable
    private SCRATCHTimer currentTimer;
    /**
     * Once set, it is never cleared, and callback stays set too, so a cancelled recurring timer
     * cannot be restarted.
     */
    private boolean cancelled;

    public SCRATCHRecurringTimer(SCRATCHTimer.Factory timerFactory) {
        this(timerFactory, new SCRATCHSystemDateProvider());
    }

    public SCRATCHRecurringTimer(SCRATCHTimer.Factory timerFactory, SCRATCHDateProvider dateProvider) {
        this.timerFactory = Validate.notNull(timerFactory);
        this.driftManager = new SCRATCHTimerDriftManager(Validate.notNull(dateProvider));
    }

    @Override
    public synchronized void schedule(SCRATCHTimerCallback callback, long intervalInMilliseconds) {
        // callback doubles as the scheduled flag, so a second schedule fails even after cancel.
        Validate.isTrue(this.callback == null, "A recurring timer can only be scheduled once");
        Validate.isTrue(intervalInMilliseconds > 0, "The interval of a recurring timer must be positive");

        this.callback = callback;
        driftManager.setDelayMs(intervalInMilliseconds);
        // Nothing has drifted yet, so the first interval is never late.
        startNextInterval();
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        // currentTimer is cleared as well as cancelled being set, so a completion racing with
        // cancel fails both checks in onIntervalCompleted.
        SCRATCHTimer timer = currentTimer;
        currentTimer = null;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Completes the current interval now; the following intervals keep their cadence.
     */
    @Override
    public void fire() {
        SCRATCHTimer timer;
        synchronized (this) {
            // The one-shot timer is fired outside this lock, so the user callback it leads to does
            // not run under it.
            timer = currentTimer;
        }
        if (timer != null) {
            timer.fire();
        }
    }

    /**
     * Schedules the next interval, its delay corrected by the drift of the one just completed.
     *
     * @return true when the completed interval was late by more than a whole interval
     */
    private synchronized boolean startNextInterval() {
        // For the first interval this follows setDelayMs; for every later one it follows
        // setCompleteMoment. Only this order is used with the drift manager.
        boolean missedAnInterval = driftManager.setStartMomentAndGetShouldFireNow();
        SCRATCHTimer timer = timerFactory.createNew();
        currentTimer = timer;
        // Each callback is bound to its own one-shot timer, so a completion from a timer that has
        // been replaced can be told apart from the current one.
        timer.schedule(new IntervalCompletedCallback(timer), driftManager.getNextDelayMs());
        return missedAnInterval;
    }

    private void onIntervalCompleted(SCRATCHTimer completedTimer) {
        SCRATCHTimerCallback callbackToCall;
        boolean missedAnInterval;
        synchronized (this) {
            // A timer replaced or cancelled in the meantime no longer counts.
            if (cancelled || completedTimer != currentTimer || callback == null) {
                return;
            }
            driftManager.setCompleteMoment();
            // The next interval starts before the callback runs, so the time the callback takes
            // does not delay the cadence.
            missedAnInterval = startNextInterval();
            callbackToCall = callback;
        }

        // The user callback runs without the lock, so threads calling cancel or fire are not held
        // up while it runs.
        callbackToCall.onTimeCompletion();
        // isCancelled is checked again, so a callback that cancels the timer also stops the
        // catch-up call.
        if (missedAnInterval && !isCancelled()) {
            // The interval was late by more than a whole interval: the missed call is made now,
            // and the cadence goes on from this moment.
            callbackToCall.onTimeCompletion();
        }
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    private class IntervalCompletedCallback implements SCRATCHTimerCallback {
        private final SCRATCHTimer timer;

        IntervalCompletedCallback(SCRATCHTimer timer) {
            this.timer = timer;
        }

        @Override
        public void onTimeCompletion() {
            onIntervalCompleted(timer);
        }
    }
}
