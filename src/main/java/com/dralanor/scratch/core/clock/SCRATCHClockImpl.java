/*
 * Provides second, minute and hour tick observables and alarms built on a timer factory and an
 * observable date provider. Each tick stream switches to a new interval observable whenever the
 * date provider emits, maps every interval tick to the provider's current moment passed through
 * rewindToNearest for its unit, emits only while the isStarted subject is true, and is shared
 * among subscribers. start, stop and cancel only toggle that subject; alarms are not gated by it
 * and are built as SCRATCHAlarmStatusObservable from the same provider and factory. The
 * no-argument constructor uses the configured timer factory and the system date provider.
 */
package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHCalendar;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHDuration;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.date.SCRATCHSystemDateProvider;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHIntervalObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.transformer.SCRATCHTransformers;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHClockImpl implements SCRATCHClock, SCRATCHAlarmClock {

    /**
     * Behavior subject starting at false, so no ticks pass until start is called.
     */
    private final SCRATCHObservableImpl<Boolean> isStarted = SCRATCHObservables.behaviorSubject(false);
    private final SCRATCHTimer.Factory timerFactory;
    private final SCRATCHObservable<SCRATCHDateProvider> dateProvider;
    private final SCRATCHObservable<SCRATCHMoment> tickBySecond;
    private final SCRATCHObservable<SCRATCHMoment> tickByMinute;
    private final SCRATCHObservable<SCRATCHMoment> tickByHour;

    public SCRATCHClockImpl(SCRATCHTimer.Factory timerFactory, SCRATCHObservable<SCRATCHDateProvider> dateProviderObservable) {
        this.timerFactory = Validate.notNull(timerFactory);
        this.dateProvider = Validate.notNull(dateProviderObservable);
        // switchMap drops the previous interval when the provider changes, and share lets all
        // subscribers of a stream use one interval rather than one timer per subscriber.
        this.tickBySecond = dateProviderObservable.switchMap(new SCRATCHClockDateProviderMapper(this, SCRATCHDuration.ofSeconds(1), SCRATCHCalendar.Unit.SECOND)).compose(SCRATCHTransformers.onlyWhen(this.isStarted)).share();
        this.tickByMinute = dateProviderObservable.switchMap(new SCRATCHClockDateProviderMapper(this, SCRATCHDuration.ofMinutes(1), SCRATCHCalendar.Unit.MINUTE)).compose(SCRATCHTransformers.onlyWhen(this.isStarted)).share();
        this.tickByHour = dateProviderObservable.switchMap(new SCRATCHClockDateProviderMapper(this, SCRATCHDuration.ofHours(1), SCRATCHCalendar.Unit.HOUR)).compose(SCRATCHTransformers.onlyWhen(this.isStarted)).share();
    }

    public SCRATCHClockImpl() {
        this(SCRATCHConfiguration.timerFactory(), SCRATCHObservables.just(new SCRATCHSystemDateProvider()));
    }

    @Override
    public SCRATCHAlarmStatusObservable createAlarm(SCRATCHMoment wakeUpDate) {
        // Fixed target moment; the alarm still recomputes its delay whenever the provider emits.
        return new SCRATCHAlarmStatusObservable(SCRATCHObservables.just(wakeUpDate), dateProvider, timerFactory);
    }

    @Override
    public SCRATCHAlarmStatusObservable createAlarmWithDuration(final SCRATCHDuration duration) {
        // Each provider emission yields a target equal to that provider's now plus the duration,
        // while dateProvider.first() limits the provider side of the alarm to its first value.
        return new SCRATCHAlarmStatusObservable(dateProvider.map(new SCRATCHFunction<SCRATCHDateProvider, SCRATCHMoment>() {
            @Override
            public SCRATCHMoment apply(SCRATCHDateProvider dateProvider) {
                return SCRATCHMoment.now(dateProvider).addMillis(duration.toMillis());
            }
        }), dateProvider.first(), timerFactory);
    }

    @Override
    public synchronized void start() {
        // notifyEventIfChanged makes a repeated start emit nothing.
        this.isStarted.notifyEventIfChanged(true);
    }

    @Override
    public synchronized void stop() {
        // stop and cancel have the same effect: both clear isStarted.
        cancel();
    }

    @Override
    public synchronized void cancel() {
        this.isStarted.notifyEventIfChanged(false);
    }

    /**
     * Lets the static nested mapper reach the factory through the clock it holds.
     */
    private SCRATCHTimer.Factory getTimerFactory() {
        return timerFactory;
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickByHour() {
        return tickByHour;
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickByMinute() {
        return tickByMinute;
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickBySecond() {
        return tickBySecond;
    }

    /**
     * Turns each date provider into an interval observable of moments for one period and unit; one
     * instance is made per tick stream in the constructor.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SCRATCHClockDateProviderMapper implements SCRATCHFunction<SCRATCHDateProvider, SCRATCHObservable<SCRATCHMoment>> {
        private final SCRATCHClockImpl clock;
        private final SCRATCHDuration duration;
        private final SCRATCHCalendar.Unit unit;

        SCRATCHClockDateProviderMapper(SCRATCHClockImpl clock, SCRATCHDuration duration, SCRATCHCalendar.Unit unit) {
            this.clock = clock;
            this.duration = duration;
            this.unit = unit;
        }

        @Override
        public SCRATCHObservable<SCRATCHMoment> apply(final SCRATCHDateProvider dateProvider) {
            // The interval's timing comes from a non-drifting selector seeded with moment 0, the
            // period and the provider, and runs on the clock's timer factory.
            return new SCRATCHIntervalObservable(new SCRATCHNonDriftingTimerTimeSelector(SCRATCHMoment.createInstance(0), duration, dateProvider), clock.getTimerFactory()).map(new SCRATCHFunction<Integer, SCRATCHMoment>() {
                @Override
                public SCRATCHMoment apply(Integer integer) {
                    // The tick index is ignored; each emitted value is computed fresh from the
                    // provider's current time, so it reflects that time even if a tick arrives
                    // late.
                    return SCRATCHCalendar.createInstance().rewindToNearest(unit, SCRATCHMoment.now(dateProvider));
                }
            });
        }
    }
}
