/*
 * Contract for a ticking clock: start() and stop() control emission on three observables, one per
 * granularity, and because it is a SCRATCHCancelable, cancel() also shuts it down.
 */
package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * Emits the current moment, rewound to its unit, at each new second, minute or hour while the
 * clock is started. Cancelling the clock stops it.
 */
public interface SCRATCHClock extends SCRATCHCancelable {
    void start();

    void stop();

    SCRATCHObservable<SCRATCHMoment> tickByHour();

    SCRATCHObservable<SCRATCHMoment> tickByMinute();

    SCRATCHObservable<SCRATCHMoment> tickBySecond();
}
