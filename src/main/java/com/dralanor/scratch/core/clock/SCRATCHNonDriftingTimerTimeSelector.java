/*
 * Serves as the time selector of an interval timer. Each call to apply reads the date provider and
 * returns the milliseconds left until the next point of the form origin plus a whole number of
 * periods. The tick index is ignored, and no field changes after construction.
 */
package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHDuration;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.concurrent.TimeUnit;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Time selector for an interval whose ticks fall on the origin plus whole periods: each delay is
 * measured from the date provider's current time to the next such tick, so a late tick does not
 * push the following ones back. For example, with origin 0 and a period of one minute, a delay
 * asked at 10:42:37 is 23 seconds.
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHNonDriftingTimerTimeSelector implements SCRATCHFunction<Integer, SCRATCHDuration> {
    private final SCRATCHMoment origin;
    private final SCRATCHDuration period;
    private final SCRATCHDateProvider dateProvider;

    public SCRATCHNonDriftingTimerTimeSelector(SCRATCHMoment origin, SCRATCHDuration period, SCRATCHDateProvider dateProvider) {
        // A zero period would make Math.floorMod in apply throw an ArithmeticException, so the
        // period is rejected here.
        Validate.isTrue(period.toMillis() > 0, "The period must be positive");
        this.origin = Validate.notNull(origin);
        this.period = period;
        this.dateProvider = Validate.notNull(dateProvider);
    }

    /**
     * @param tickIndex the index of the coming tick; the delay depends only on the current time
     * @return the time left until the next tick, a whole period when now is exactly on a tick
     */
    @Override
    public SCRATCHDuration apply(Integer tickIndex) {
        long periodMillis = period.toMillis();
        // Unlike %, floorMod stays in [0, period) even when now is before the origin. With a
        // period of 60000 and now 15000 ms before the origin, the difference -15000 gives 45000,
        // and the delay is 15000.
        long elapsedInPeriod = Math.floorMod(SCRATCHMoment.now(dateProvider).differenceInMs(origin), periodMillis);
        // The result lies in (0, period] and is never zero, so a tick fired exactly on time is
        // followed by a full period.
        return SCRATCHDuration.of(periodMillis - elapsedInPeriod, TimeUnit.MILLISECONDS);
    }
}
