/*
 * Gives each subscription a private Ticker, a cold observable whose connection creates a
 * TickScheduler. The scheduler asks the time selector for each delay and runs one timer at a time.
 * On each firing it emits the index and schedules the next timer. Cancelling the token disconnects
 * the Ticker, which cancels the scheduler and its pending timer. The outer observable keeps no
 * subscribers itself, and every subscribe variant ends in subscribe(callback, dispatchQueue).
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDuration;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Emits 0, 1, 2... on timers: the time selector gives, for the index of each tick, the delay between the previous tick (or
 * the subscription, for the first one) and that tick. Every subscriber gets its own sequence of ticks, starting when it
 * subscribes and stopping when it cancels. The ticks are emitted on the timers' thread.
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHIntervalObservable extends SCRATCHObservable<Integer> {

    /**
     * Shared by every Ticker and called once per tick, so a selector with state sees the calls of
     * all subscriptions interleaved.
     */
    private final SCRATCHFunction<Integer, SCRATCHDuration> timeSelector;
    private final SCRATCHTimer.Factory timerFactory;

    /**
     * @param timeSelector gives the delay before each tick, from the index of the tick
     * @param timerFactory creates the timers
     */
    public SCRATCHIntervalObservable(SCRATCHFunction<Integer, SCRATCHDuration> timeSelector, SCRATCHTimer.Factory timerFactory) {
        // Neither argument is checked here, so a null one fails only when a subscriber connects.
        this.timeSelector = timeSelector;
        this.timerFactory = timerFactory;
    }

    @Nonnull
    @Override
    public Token subscribe(Callback<Integer> callback) {
        return subscribe(callback, null);
    }

    @Deprecated
    @Nonnull
    @Override
    public Token subscribe(Callback<Integer> callback, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        // A new Ticker per call, so each subscriber gets its own index sequence and timers. A
        // subscriber that comes 5 s after another still gets 0 after its own initial delay.
        return new Ticker(timeSelector, timerFactory, dispatchQueue).subscribe(callback);
    }

    @Deprecated
    @Nonnull
    @Override
    public Token subscribeOnce(Callback<Integer> callback) {
        return subscribeOnce(callback, null);
    }

    @Deprecated
    @Nonnull
    @Override
    public Token subscribeOnce(Callback<Integer> callback, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        // The callback is wrapped and then subscribed through the same path as subscribe, so it
        // gets its own Ticker too.
        return subscribe(new SubscribedOnceCallbackProxy<>(asCallbackWithLifecycle(callback)), dispatchQueue);
    }

    @Deprecated
    @Nonnull
    @Override
    public Token subscribeWeak(Callback<Integer> callback) {
        return subscribeWeak(callback, null);
    }

    @Deprecated
    @Nonnull
    @Override
    public Token subscribeWeak(Callback<Integer> callback, @Nullable SCRATCHDispatchQueue dispatchQueue) {
        return subscribe(new WeakCallbackProxy<>(asCallbackWithLifecycle(callback)), dispatchQueue);
    }

    @Override
    public void cleanup() {
        // Each subscription owns its ticker, which is released once cancelled.
    }

    @Override
    protected void doDescribe(SCRATCHMutableJsonNode node) {
        node.setString("name", getName());
        node.setString("timeSelector", cleanFunctionName(timeSelector.toString()));
    }

    /**
     * The ticks of one subscription: scheduled while it is connected, that is until its subscriber cancels.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class Ticker extends SCRATCHColdObservable<Integer> {
        private final SCRATCHFunction<Integer, SCRATCHDuration> timeSelector;
        private final SCRATCHTimer.Factory timerFactory;

        Ticker(SCRATCHFunction<Integer, SCRATCHDuration> timeSelector, SCRATCHTimer.Factory timerFactory, @Nullable SCRATCHDispatchQueue dispatchQueue) {
            // A tick is an event: it is never replayed.
            super(false, dispatchQueue);
            this.timeSelector = timeSelector;
            this.timerFactory = timerFactory;
        }

        @Override
        protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
            // One scheduler per connection. Adding it to the manager lets the manager's cancel, on
            // the last unsubscribe, reach the scheduler.
            TickScheduler scheduler = new TickScheduler(this);
            subscriptionManager.add(scheduler);
            scheduler.scheduleNextTick();
        }

        void tick(int index) {
            // Goes through the cold observable, so the tick reaches only this Ticker's subscriber,
            // on its dispatch queue when one was given.
            notifyEvent(index);
        }

        SCRATCHDuration delayBeforeTick(int index) {
            return timeSelector.apply(index);
        }
    }

    /**
     * Schedules the ticks one timer after the other, until cancelled. Only the pending timer is held, so a long running
     * interval doesn't pile up fired timers.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class TickScheduler implements SCRATCHCancelable, SCRATCHCancelable.Cleanable {
        private final Ticker ticker;
        /**
         * Set once and never cleared. It is checked before scheduling, inside each firing and
         * after each call to schedule.
         */
        private final AtomicBoolean isCancelled = new AtomicBoolean();
        /**
         * Each tick takes the next index, 0 first and then 1, 2 and so on, which is passed both to
         * the selector and to the subscriber.
         */
        private final AtomicInteger nextIndex = new AtomicInteger();
        /**
         * Volatile because cancel may run on a different thread from the timer callback that
         * replaces this field.
         */
        @Nullable
        private volatile SCRATCHTimer currentTimer;

        TickScheduler(Ticker ticker) {
            this.ticker = ticker;
        }

        void scheduleNextTick() {
            if (isCancelled.get()) {
                return;
            }
            final int index = nextIndex.getAndIncrement();
            // Negative delays are clamped to zero and fire at once. With SimpleTimeSelector, an
            // initialDelay of 0 and a period of 1 s, index 0 gets 0 ms and every later index gets
            // 1000 ms.
            long delay = Math.max(0, ticker.delayBeforeTick(index).toMillis());
            SCRATCHTimer timer = ticker.timerFactory.createNew();
            // Stored before schedule, so a cancel that arrives during schedule can already reach
            // this timer.
            currentTimer = timer;
            timer.schedule(new SCRATCHTimerCallback() {
                @Override
                public void onTimeCompletion() {
                    // A cancel that lands after the timer fired but before this check stops the
                    // tick here.
                    if (!isCancelled.get()) {
                        ticker.tick(index);
                        // Scheduling happens only after notifyEvent returns, so each delay is
                        // counted from then rather than from the planned tick time.
                        scheduleNextTick();
                    }
                }
            }, delay);
            // A cancel that came while the timer was being set up may have missed it.
            if (isCancelled.get()) {
                // SCRATCHCancelable allows cancelling more than once, so cancel reaching this
                // timer as well does no further harm.
                timer.cancel();
            }
        }

        @Override
        public void cancel() {
            // compareAndSet lets only the first caller cancel the timer.
            if (isCancelled.compareAndSet(false, true)) {
                SCRATCHCancelableUtil.safeCancel(currentTimer);
            }
        }

        @Override
        public boolean isReadyToClean() {
            // True as soon as cancel has run, so the subscription manager's cleanup may drop the
            // scheduler.
            return isCancelled.get();
        }
    }

    /**
     * A time selector with a delay before the first tick and another one between the following ticks.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public static class SimpleTimeSelector implements SCRATCHSerializableFunction<Integer, SCRATCHDuration> {
        private final SCRATCHDuration initialDelay;
        private final SCRATCHDuration period;

        private SimpleTimeSelector(SCRATCHDuration initialDelay, SCRATCHDuration period) {
            this.initialDelay = initialDelay;
            this.period = period;
        }

        @Nonnull
        public static Builder configure() {
            return new Builder();
        }

        @Override
        public SCRATCHDuration apply(Integer index) {
            // Example: with 2 s and 10 s, ticks fall 2, 12 and 22 s after subscribing, plus any
            // lateness.
            return index == 0 ? initialDelay : period;
        }

        @Override
        public String toString() {
            return "SimpleTimeSelector{initialDelay=" + initialDelay + ", period=" + period + "}";
        }

        /**
         * Sets the delays of a {@link SimpleTimeSelector}; both are required.
         */
        @ParametersAreNonnullByDefault
        public static class Builder {
            @Nullable
            private SCRATCHDuration initialDelay;
            @Nullable
            private SCRATCHDuration period;

            @Nonnull
            public Builder initialDelay(SCRATCHDuration initialDelay) {
                this.initialDelay = initialDelay;
                return this;
            }

            @Nonnull
            public Builder period(SCRATCHDuration period) {
                this.period = period;
                return this;
            }

            @Nonnull
            public SimpleTimeSelector build() {
                // Both fields must be set before build. The builder can be reused, and each build
                // takes its current values.
                return new SimpleTimeSelector(
                        Validate.notNull(initialDelay, "The initial delay is required"),
                        Validate.notNull(period, "The period is required"));
            }
        }
    }
}
