/*
 * A cold observable that reports an alarm's status for a target moment. On connect it combines the
 * latest moment and date provider, computes the milliseconds until the moment, and either emits
 * EXPIRED and completes at once or emits SCHEDULED and arms a timer registered on the per-emission
 * child manager. When the timer fires it stops listening to the pair and queues a task that emits
 * FIRE, then EXPIRED, then completes, unless completion is already set. Pair handling and that
 * task both run on one serial queue, which keeps their effects in order.
 */
package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObjectReference;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTaskImpl;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHAlarmStatusObservable extends SCRATCHColdObservable<SCRATCHAlarmClock.AlarmStatus> {

    final SCRATCHObservable<SCRATCHMoment> momentObservable;
    final SCRATCHObservable<SCRATCHDateProvider> dateProviderObservable;
    final SCRATCHTimer.Factory timerFactory;
    /**
     * Serial queue over the synchronous queue; pair notifications arrive on it through observeOn,
     * and the timer's follow-up task is added to it, so the two never interleave.
     */
    private final SCRATCHSerialQueue serialQueue;

    /**
     * @param momentObservable      an observable on a SCRATCHMoment on witch the alarm was registered
     * @param dateProviderObservable an observable on a SCRATCHDateProvider. This observable gives the
     *                              ability to validate the time to the created SCRATCHMoment
     * @param timerFactory          the timer factory
     */
    public SCRATCHAlarmStatusObservable(SCRATCHObservable<SCRATCHMoment> momentObservable, SCRATCHObservable<SCRATCHDateProvider> dateProviderObservable, SCRATCHTimer.Factory timerFactory) {
        this.momentObservable = Validate.notNull(momentObservable);
        this.dateProviderObservable = Validate.notNull(dateProviderObservable);
        this.timerFactory = Validate.notNull(timerFactory);
        this.serialQueue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());
    }

    @Override
    protected void connect(final SCRATCHSubscriptionManager subscriptionManager) {

        // A separate manager for the pair subscription, so the timer callback can stop pair
        // handling without cancelling the whole connection; it is added to the connection's
        // manager so disconnecting cancels it too.
        final SCRATCHSubscriptionManager alarmSubscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager.add(alarmSubscriptionManager);

        final SCRATCHObservableCombinePair<SCRATCHMoment, SCRATCHDateProvider> pair = new SCRATCHObservableCombinePair<>(momentObservable, dateProviderObservable);
        // Keeps the combined observable referenced from the connection's manager for as long as
        // the connection lasts.
        subscriptionManager.add(new SCRATCHObjectReference<>(pair));
        pair.observeOn(serialQueue).subscribeWithChildSubscriptionManager(alarmSubscriptionManager, new SCRATCHConsumer2<SCRATCHObservableCombinePair.PairValue<SCRATCHMoment, SCRATCHDateProvider>, SCRATCHSubscriptionManager>() {

            @Override
            public void accept(SCRATCHObservableCombinePair.PairValue<SCRATCHMoment, SCRATCHDateProvider> momentDatePair, SCRATCHSubscriptionManager childSubscriptionManager) {
                // Here we handle the case that was called complete or terminate but we still have the possibility to receive event from the subscribed event observable
                if (completion.get() != null) {
                    return;
                }

                SCRATCHMoment wakeUpMoment = momentDatePair.first();
                SCRATCHDateProvider dateProvider = momentDatePair.second();

                // Delay until the alarm: a target at 10000 with now at 9500 gives a 500 ms timer,
                // while a target at 9000 gives -500, and zero or less is treated as already
                // expired.
                long wakeUpTimeMillis = wakeUpMoment.getTimeMillis() - dateProvider.now().getTime();
                if (wakeUpTimeMillis <= 0) {
                    notifyEvent(SCRATCHAlarmClock.AlarmStatus.EXPIRED);
                    dispatchOnCompleted();
                } else {
                    // Registered on the child manager, so cancelling that manager also cancels the
                    // timer.
                    SCRATCHTimer timer = Validate.notNull(childSubscriptionManager.add(timerFactory.createNew()));
                    // notifyEventIfChanged keeps SCHEDULED from being repeated when a later pair
                    // arms a new timer while already scheduled.
                    notifyEventIfChanged(SCRATCHAlarmClock.AlarmStatus.SCHEDULED);
                    timer.schedule(new SCRATCHTimerCallback() {
                        @Override
                        public void onTimeCompletion() {
                            // Stops pair handling before reporting, so a late moment or provider
                            // change cannot arm another timer after this one has fired.
                            alarmSubscriptionManager.cancel();
                            // Queued rather than run inline so the firing sequence is ordered with
                            // pair handling on the same serial queue.
                            SCRATCHAlarmStatusObservable.this.serialQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL) {
                                @Override
                                public void run() {
                                    // Checked again because the observable may have completed
                                    // between the timer firing and this task running.
                                    if (SCRATCHAlarmStatusObservable.this.completion.get() == null) {
                                        SCRATCHAlarmStatusObservable.this.notifyEvent(SCRATCHAlarmClock.AlarmStatus.FIRE);
                                        SCRATCHAlarmStatusObservable.this.notifyEvent(SCRATCHAlarmClock.AlarmStatus.EXPIRED);
                                        SCRATCHAlarmStatusObservable.this.dispatchOnCompleted();
                                    }
                                }
                            });
                        }
                    }, wakeUpTimeMillis);
                }
            }
        });
    }

    /**
     * Both the immediate path and the timer path emit EXPIRED just before completing, so this
     * stream emits at most once per connection.
     */
    public SCRATCHObservable<SCRATCHAlarmClock.AlarmStatus> onExpired() {
        return this.filter(SCRATCHFilters.isEqualTo(SCRATCHAlarmClock.AlarmStatus.EXPIRED));
    }
}
