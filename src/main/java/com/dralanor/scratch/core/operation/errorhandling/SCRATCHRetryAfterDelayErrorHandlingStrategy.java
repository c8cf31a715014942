package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SCRATCHRetryAfterDelayErrorHandlingStrategy extends SCRATCHAbstractErrorHandlingStrategy implements SCRATCHErrorHandlingStrategy {
    public static final int NO_MAXIMUM_RETRY_COUNT_LIMIT = Integer.MAX_VALUE;
    /**
     * 5000 ms, the base unit of the delay schedule.
     */
    protected static final int DEFAULT_RETRY_DELAY_MS = (int) TimeUnit.SECONDS.toMillis(5);
    /**
     * A delay of 0 means restart immediately, without a timer.
     */
    private static final int NO_RETRY_DELAY = 0;

    protected final SCRATCHTimer.Factory timerFactory;

    private List<Integer> timeToWaitBeforeRetriesInMs = new ArrayList<Integer>();
    private int currentRetryCount = 0;
    /**
     * Decremented on every generateOutcome. For example, with retryCount 2 the third failure
     * brings it to -1 and the errors are dispatched.
     */
    private int remainingRetryCount = 0;

    public SCRATCHRetryAfterDelayErrorHandlingStrategy(int retryCount, SCRATCHTimer.Factory timerFactory) {
        this.remainingRetryCount = retryCount;
        this.timerFactory = timerFactory;
        prepareIncrementalDelayBeforeRetries();
    }

    private void prepareIncrementalDelayBeforeRetries() {
        timeToWaitBeforeRetriesInMs.clear();
        // 5s, 10s, 20s, 30s, 60s, 60s, 60s, ...
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 2);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 4);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 6);
        timeToWaitBeforeRetriesInMs.add(DEFAULT_RETRY_DELAY_MS * 12);
    }

    @Override
    public Outcome generateOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> originalErrors) {
        // The unlimited sentinel is never decremented, so it can never reach the limit.
        if (remainingRetryCount != NO_MAXIMUM_RETRY_COUNT_LIMIT) {
            remainingRetryCount --;
        }

        // Computed before the limit check, so the retry counter advances even when the errors end
        // up dispatched.
        int nextRetryDelayInMs = getNextRetryDelayInMs(originalErrors);
        // Errors are dispatched when retries run out or when the subclass refuses to retry these
        // errors.
        if (maximumRetryLimitReached()|| !shouldRetryForErrors(originalErrors)) {
            return new SCRATCHDispatchErrorsOutcome(restartable, originalErrors, this);
        }

        return createOutcome(restartable, originalErrors, this, timerFactory, nextRetryDelayInMs);
    }

    protected Outcome createOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> originalErrors, RetryListener retryListener, SCRATCHTimer.Factory timerFactory, int nextRetryDelayInMs) {
        return new RetryAfterDelayOutcome(restartable, originalErrors, this, timerFactory, nextRetryDelayInMs);
    }

    protected int getNextRetryDelayInMs(List<SCRATCHOperationError> errors) {
        // The list of time to wait before retries can be set by the strategy implementation, we can't assume the list is
        // the same length as the maximum amount of retry
        int retryDelayIndex = (currentRetryCount < timeToWaitBeforeRetriesInMs.size()) ?
                currentRetryCount :
                timeToWaitBeforeRetriesInMs.size() - 1;

        // Later failures move down the schedule; past its end, the last delay repeats. For
        // example, the 7th failure still waits 60000 ms.
        incrementCurrentRetryCount();
        // Throws if the delay list was set to an empty list.
        return timeToWaitBeforeRetriesInMs.get(retryDelayIndex);
    }

    protected int getNextRetryDelayInMs() {
        return getNextRetryDelayInMs(null);
    }

    private boolean maximumRetryLimitReached() {
        return remainingRetryCount != NO_MAXIMUM_RETRY_COUNT_LIMIT && remainingRetryCount < 0;
    }

    protected final void incrementCurrentRetryCount() {
        this.currentRetryCount++;
    }

    public void setTimeToWaitBeforeRetriesInMs(List<Integer> timeToWaitBeforeRetriesInMs) {
        // Replaces the default schedule; the list is stored, not copied.
        this.timeToWaitBeforeRetriesInMs = timeToWaitBeforeRetriesInMs;
    }

    /**
     * Implementations of this error handling strategy can override this method to control which set
     * of specified errors trigger a retry.
     * All set of errors will trigger a retry by default.
     *
     * @param originalErrors The list of errors that happened
     * @return If the error handling strategy should initiate a retry or not
     */
    protected boolean shouldRetryForErrors(List<SCRATCHOperationError> originalErrors) {
        return true;
    }

    public static class RetryAfterDelayOutcome extends Outcome {
        private final SCRATCHTimer.Factory timerFactory;
        private final long timeToWaitBeforeRetryInMs;

        private SCRATCHTimer delayedRetryTimer;

        public RetryAfterDelayOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> translatedErrors, RetryListener retryListener, SCRATCHTimer.Factory timerFactory, int nextRetryDelayInMs) {
            super(restartable, translatedErrors, retryListener);
            setShouldRetryExecution(true);
            this.timerFactory = timerFactory;
            this.timeToWaitBeforeRetryInMs = nextRetryDelayInMs;
        }

        @Override
        public void retry() {
            super.retry();
            // Without a timer factory the retry is not delayed and restarts immediately.
            boolean shouldDelayTheRetry = timeToWaitBeforeRetryInMs != NO_RETRY_DELAY && timerFactory != null;

            if (shouldDelayTheRetry) {
                // Each outcome schedules at most one timer, so retry() may run only once per
                // delayed outcome unless the timer was never created.
                Validate.isTrue(delayedRetryTimer == null, "DelayedRetryTimer should be null");
                delayedRetryTimer = timerFactory.createNew();
                delayedRetryTimer.schedule(new SCRATCHTimerCallback() {
                    @Override
                    public void onTimeCompletion() {
                        if (shouldDelayExecution()) {
                            // The completed timer is cleared so that retry() can create a new one
                            // without failing the validation above.
                            delayedRetryTimer = null;
                            retry();
                        } else {
                            restart();
                        }
                    }
                }, timeToWaitBeforeRetryInMs);

                // Registering the timer lets cancel() and restart() stop it.
                subscriptionManager.add(delayedRetryTimer);
            } else {
                restart();
            }
        }

        /**
         * This may be called to cancel the current delayed timer
         */
        protected void pauseTimer() {
            // Cancels the timer only; the outcome stays pending until something calls restart().
            SCRATCHCancelableUtil.safeCancel(delayedRetryTimer);
        }

        /**
         * An override-able method for subclasses to retry again instead of restarting when the delayed timer completes.
         * @return false by default, meaning the operation restarts when the timer completes
         */
        protected boolean shouldDelayExecution() {
            return false;
        }
    }
}
