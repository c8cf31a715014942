/*
 * Measures how far each timer run finishes from its expected moment and corrects the next delay by
 * that drift. Callers set the delay, call setStartMomentAndGetShouldFireNow when a run starts and
 * setCompleteMoment when it ends, then read getNextDelayMs. The drift and expected moment are kept
 * between calls, and this order is what carries one run's drift into the next.
 */
package com.dralanor.scratch.core.timer;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
class SCRATCHTimerDriftManager {

    private final AtomicBoolean fireNow = new AtomicBoolean(false);
    private final SCRATCHDateProvider dateProvider;
    private SCRATCHMoment startMoment;
    private SCRATCHMoment expectedCompleteMoment;
    private long delayMs;
    private long driftedDelayMs;
    private long nextDelayMs;

    SCRATCHTimerDriftManager(SCRATCHDateProvider dateProvider) {
        this.dateProvider = Validate.notNull(dateProvider);
        this.delayMs = 0;
        startMoment = SCRATCHMoment.createInstance(dateProvider.now().getTime());
        // delayMs is still 0 here, so the expected completion equals the start time until
        // setNextDelayMs first runs.
        expectedCompleteMoment = SCRATCHMoment.createInstance(dateProvider.now().getTime() + delayMs);

    }

    boolean setStartMomentAndGetShouldFireNow() {
        startMoment = SCRATCHMoment.createInstance(dateProvider.now().getTime());
        setNextDelayMs();
        // The flag may have just been set by setNextDelayMs above, so the same call can report it.
        // compareAndSet clears it, so each flagged run returns true only once.
        return fireNow.compareAndSet(true, false);
    }

    void setCompleteMoment() {
        SCRATCHMoment completeMoment = SCRATCHMoment.createInstance(dateProvider.now().getTime());
        this.driftedDelayMs = completeMoment.differenceInMs(expectedCompleteMoment);
    }

    private void setNextDelayMs() {
        nextDelayMs = delayMs;
        // With a delay of 1000, a drift of 200 gives a next delay of 800, and -150 gives 1150. A
        // drift of 0 keeps 1000. A drift of 1500, larger than a whole delay, also keeps 1000 but
        // flags an immediate fire.
        if ((driftedDelayMs > 0 && driftedDelayMs <= delayMs) || driftedDelayMs < 0) {
            nextDelayMs = delayMs - driftedDelayMs;
        } else if (driftedDelayMs > 0) {
            fireNow.set(true);
        }
        // The expected end is measured from this start with the corrected delay, and the next
        // setCompleteMoment compares against it.
        expectedCompleteMoment = startMoment.addMillis(nextDelayMs);
    }

    long getNextDelayMs() {
        return nextDelayMs;
    }

    void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }
}
