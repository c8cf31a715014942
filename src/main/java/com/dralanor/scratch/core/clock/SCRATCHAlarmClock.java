/*
 * Contract for creating alarms, either at an absolute moment or after a duration from now; each
 * returned observable reports the alarm's progress through AlarmStatus values.
 */
package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.core.date.SCRATCHDuration;
import com.dralanor.scratch.core.date.SCRATCHMoment;

/**
 * Creates alarms, each an observable of its {@link AlarmStatus}.
 */
public interface SCRATCHAlarmClock {
    /**
     * @param wakeUpDate the moment the alarm goes off
     */
    SCRATCHAlarmStatusObservable createAlarm(SCRATCHMoment wakeUpDate);

    /**
     * @param duration the time from now after which the alarm goes off
     */
    SCRATCHAlarmStatusObservable createAlarmWithDuration(SCRATCHDuration duration);

    /**
     * Declared inside the interface, so it is implicitly public and static.
     */
    enum AlarmStatus {
        /**
         * The alarm waits for its moment.
         */
        SCHEDULED,
        /**
         * The alarm's moment has just come; EXPIRED follows.
         */
        FIRE,
        /**
         * The alarm's moment has passed.
         */
        EXPIRED
    }
}
