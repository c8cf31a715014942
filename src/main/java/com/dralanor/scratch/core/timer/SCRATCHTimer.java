/*
 * Declares the one-shot timer contract that the library uses; each platform supplies fresh
 * instances through a Factory.
 */
package com.dralanor.scratch.core.timer;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

/**
 * Calls a callback once a delay has passed; cancel() stops a pending call.
 */
public interface SCRATCHTimer extends SCRATCHCancelable {
    /**
     * @param callback          called when the delay has passed
     * @param delayInMilliseconds the delay, in milliseconds
     */
    void schedule(SCRATCHTimerCallback callback, long delayInMilliseconds);

    /**
     * Runs the pending callback now instead of waiting for the delay.
     */
    void fire();

    /**
     * Creates the platform's timers.
     */
    interface Factory {
        /**
         * The implementations shown refuse a second schedule, so one new timer is needed per
         * delay.
         */
        SCRATCHTimer createNew();
    }
}
