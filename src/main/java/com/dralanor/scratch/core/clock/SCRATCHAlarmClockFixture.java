/*
 * A test clock that reuses SCRATCHClockImpl's logic unchanged and only fixes its inputs.
 */
package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Clock and alarm clock for tests, running on a given date provider and timer factory (usually a
 * fake date provider and the mock timers driven by it), so the test decides when time passes.
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHAlarmClockFixture extends SCRATCHClockImpl {
    public SCRATCHAlarmClockFixture(SCRATCHDateProvider dateProvider, SCRATCHTimer.Factory timerFactory) {
        // The date provider is wrapped in SCRATCHObservables.just, so the clock always sees this
        // one provider and never a replacement.
        super(timerFactory, SCRATCHObservables.<SCRATCHDateProvider>just(dateProvider));
    }
}
