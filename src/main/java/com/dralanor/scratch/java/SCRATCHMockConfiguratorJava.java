/*
 * Test configurator built around one SCRATCHFakeDateProvider. The same instance is given to the
 * mock timer factory and to the alarm clock fixture, and it is returned as the date provider, so
 * all three read one clock. setup() builds a configurator with a fresh fake provider, installs it
 * through SCRATCHConfiguration.configure and returns it so tests can reach the fixtures. Logging
 * goes to a service that discards everything.
 */
package com.dralanor.scratch.java;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClockFixture;
import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHFakeDateProvider;
import com.dralanor.scratch.core.debug.SCRATCHCallStackService;
import com.dralanor.scratch.core.debug.SCRATCHCallStackServiceImpl;
import com.dralanor.scratch.core.logging.SCRATCHLoggerService;
import com.dralanor.scratch.core.timer.SCRATCHMockTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.java.date.impl.SCRATCHDateFormatterFactoryImpl;

public class SCRATCHMockConfiguratorJava extends SCRATCHConfiguratorJava {
    private final SCRATCHFakeDateProvider dateProvider;
    private final SCRATCHMockTimer.Factory timerFactory;
    private final SCRATCHAlarmClockFixture alarmClock;

    public SCRATCHMockConfiguratorJava() {
        this(new SCRATCHFakeDateProvider());
    }

    public SCRATCHMockConfiguratorJava(SCRATCHFakeDateProvider dateProvider) {
        this.dateProvider = dateProvider;
        this.timerFactory = new SCRATCHMockTimer.Factory(dateProvider);
        // The timer factory must be assigned first, because the alarm clock fixture is built from
        // it.
        this.alarmClock = new SCRATCHAlarmClockFixture(dateProvider, timerFactory);
    }

    public static SCRATCHMockConfiguratorJava setup() {
        SCRATCHMockConfiguratorJava configurator = new SCRATCHMockConfiguratorJava();
        // Installation happens before returning, so the fixtures the caller receives are the ones
        // the configuration uses.
        SCRATCHConfiguration.configure(configurator);

        return configurator;
    }

    @Override
    public SCRATCHDateFormatterFactory createDateFormatterFactory() {
        return new SCRATCHDateFormatterFactoryImpl();
    }

    @Override
    public SCRATCHLoggerService createLogerService() {
        return new SCRATCHNoLoggerService();
    }

    @Override
    public SCRATCHCallStackService createCallStackService() {
        return new SCRATCHCallStackServiceImpl();
    }

    public SCRATCHAlarmClockFixture alarmClock() {
        return alarmClock;
    }

    @Override
    public SCRATCHDateProvider createNewDateProvider() {
        // Despite the method name, the same shared instance is returned on every call, not a new
        // one.
        return dateProvider;
    }

    @Override
    public SCRATCHTimer.Factory createNewTimerFactory() {
        // Returns the shared factory, so timers made through the configuration are the mock timers
        // that tests reach through mockTimerFactory().
        return timerFactory;
    }

    public SCRATCHFakeDateProvider dateProvider() {
        return dateProvider;
    }

    public SCRATCHMockTimer.Factory mockTimerFactory() {
        return timerFactory;
    }
}
