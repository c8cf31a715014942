/*
 * Holds the current moment under the object's monitor and mirrors each change into a behavior
 * subject. setNow and advance both end in setCurrentMoment, which stores the new moment first and
 * notifies listeners afterwards.
 */
package com.dralanor.scratch.core.date;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;

import java.util.Date;

/**
 * Date provider for tests: the time stands still until it is set or advanced, and each change is
 * published by {@link #onTimeChanged()}, which is what drives the mock timers built on it.
 * It starts at the epoch (moment 0).
 */
public class SCRATCHFakeDateProvider implements SCRATCHDateProvider {
    private static final SCRATCHMoment INITIAL_MOMENT = SCRATCHMoment.createInstance(0);

    /**
     * Seeded with the same moment as currentMoment, so a subscriber that comes before any change
     * still receives the starting time.
     */
    private final SCRATCHBehaviorSubject<SCRATCHMoment> timeChanged = SCRATCHObservables.behaviorSubject(INITIAL_MOMENT);
    private SCRATCHMoment currentMoment = INITIAL_MOMENT;

    @Override
    public synchronized Date now() {
        return new Date(currentMoment.getTimeMillis());
    }

    /**
     * Jumps to an absolute time, which may be earlier or later than the current one.
     */
    public void setNow(Date now) {
        Validate.notNull(now);
        setCurrentMoment(SCRATCHMoment.createInstance(now.getTime()));
    }

    /**
     * Moves the time forward by the duration (backward if it is negative).
     */
    public void advance(SCRATCHDuration duration) {
        Validate.notNull(duration);
        SCRATCHMoment newMoment;
        synchronized (this) {
            // Example: at moment 0, advancing by ofSeconds(5) yields moment 5000, which is then
            // stored and published.
            newMoment = currentMoment.addMillis(duration.toMillis());
        }
        setCurrentMoment(newMoment);
    }

    /**
     * Emits the current moment on subscription, then every new moment.
     */
    public SCRATCHObservable<SCRATCHMoment> onTimeChanged() {
        return timeChanged;
    }

    private void setCurrentMoment(SCRATCHMoment moment) {
        synchronized (this) {
            currentMoment = moment;
        }
        // Listeners are called outside the lock, so they may read the time or change it again.
        timeChanged.notifyEvent(moment);
    }
}
