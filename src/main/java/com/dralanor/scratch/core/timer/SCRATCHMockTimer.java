/*
 * Drives timers from a fake clock. Each timer records its due moment as the fake now plus its
 * delay, then registers with its factory. The factory listens to the clock's time changes. On each
 * change it keeps picking the registered timer with the earliest due moment and fires it, while
 * that moment is not after the current time. Firing or cancelling unregisters the timer, so the
 * factory's list holds only pending timers. The factory's lock guards that list, and each timer's
 * own lock guards its fields.
 */
package com.dralanor.scratch.core.timer;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHFakeDateProvider;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Timer for tests, driven by a {@link SCRATCHFakeDateProvider} instead of the system clock: it
 * fires, on the thread that changes the fake time, once that time reaches its due moment.
 */
public class SCRATCHMockTimer implements SCRATCHTimer {
    /**
     * Shared by every timer of one factory; it supplies the fake clock and the list the timer
     * registers in.
     */
    private final Factory factory;

    private SCRATCHTimerCallback callback;
    private SCRATCHMoment dueMoment;
    private boolean scheduled;

    private SCRATCHMockTimer(Factory factory) {
        this.factory = factory;
    }

    @Override
    public void schedule(SCRATCHTimerCallback callback, long delayInMilliseconds) {
        Validate.notNull(callback);
        synchronized (this) {
            // callback is set once and never cleared, so even a fired or cancelled timer refuses a
            // second schedule.
            if (this.callback != null) {
                throw new IllegalStateException("Timer cannot be reused");
            }
            this.callback = callback;
            // Example: a fake now of 1000 ms and a delay of 500 give a due moment of 1500 ms.
            // Registering alone fires nothing, even with zero delay, until the clock's time next
            // changes.
            this.dueMoment = SCRATCHMoment.now(factory.dateProvider).addMillis(delayInMilliseconds);
            this.scheduled = true;
        }
        // Registered after leaving this timer's lock; register takes the factory's lock instead.
        factory.register(this);
    }

    @Override
    public void cancel() {
        synchronized (this) {
            scheduled = false;
        }
        factory.unregister(this);
    }

    @Override
    public void fire() {
        SCRATCHTimerCallback callbackToCall;
        synchronized (this) {
            // The flag is read and cleared under one lock, so two concurrent fire calls run the
            // callback at most once.
            callbackToCall = scheduled ? callback : null;
            scheduled = false;
        }
        // Unregistering before the callback runs keeps fireDueTimers from picking this timer
        // again. It also lets the callback schedule fresh timers, which the same loop fires if
        // they are already due.
        factory.unregister(this);
        // A timer that is cancelled, already fired or never scheduled does nothing.
        if (callbackToCall != null) {
            callbackToCall.onTimeCompletion();
        }
    }

    private synchronized SCRATCHMoment getDueMoment() {
        return dueMoment;
    }

    /**
     * Creates mock timers on one fake date provider; every change of its time fires, in due order,
     * the timers whose moment has come, including those scheduled by the callbacks meanwhile.
     */
    public static class Factory implements SCRATCHTimer.Factory {
        private final SCRATCHFakeDateProvider dateProvider;
        private final List<SCRATCHMockTimer> scheduledTimers = new ArrayList<>();

        public Factory(SCRATCHFakeDateProvider dateProvider) {
            this.dateProvider = Validate.notNull(dateProvider);
            dateProvider.onTimeChanged().subscribe(new SCRATCHObservable.Callback<SCRATCHMoment>() {
                @Override
                public void onEvent(@Nonnull SCRATCHObservable.Token subscriptionToken, SCRATCHMoment now) {
                    fireDueTimers();
                }
            });
        }

        @Override
        public SCRATCHTimer createNew() {
            return new SCRATCHMockTimer(this);
        }

        private synchronized void register(SCRATCHMockTimer timer) {
            scheduledTimers.add(timer);
        }

        private synchronized void unregister(SCRATCHMockTimer timer) {
            scheduledTimers.remove(timer);
        }

        /**
         * Takes one timer per turn and rereads the list each time, because every callback may
         * schedule or cancel timers.
         */
        private void fireDueTimers() {
            SCRATCHMockTimer nextTimer;
            while ((nextTimer = nextDueTimer()) != null) {
                nextTimer.fire();
            }
        }

        private synchronized SCRATCHMockTimer nextDueTimer() {
            if (scheduledTimers.isEmpty()) {
                return null;
            }
            SCRATCHMockTimer earliestTimer = Collections.min(scheduledTimers, new Comparator<SCRATCHMockTimer>() {
                @Override
                public int compare(SCRATCHMockTimer first, SCRATCHMockTimer second) {
                    return first.getDueMoment().compareTo(second.getDueMoment());
                }
            });
            // A due moment equal to the new time counts as due.
            boolean isDue = earliestTimer.getDueMoment().compareTo(SCRATCHMoment.now(dateProvider)) <= 0;
            return isDue ? earliestTimer : null;
        }
    }
}
