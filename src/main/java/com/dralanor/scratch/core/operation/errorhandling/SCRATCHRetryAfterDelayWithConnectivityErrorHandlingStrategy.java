/*
 * Extends the retry-after-delay strategy so that each retry outcome also watches a connection-type
 * observable. When the observable reports NO_INTERNET, the pending retry timer is cancelled. The
 * next value that is not NO_INTERNET then restarts the operation at once, without waiting for the
 * delay. The strategy only changes the outcome type, through createOutcome; delay selection and
 * retry counting stay in the parent.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.List;

import javax.annotation.Nonnull;

public class SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy extends SCRATCHRetryAfterDelayErrorHandlingStrategy {
    SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable;

    public SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy(int retryCount, SCRATCHTimer.Factory timerFactory, SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable) {
        super(retryCount, timerFactory);
        this.connectionTypeObservable = connectionTypeObservable;
    }

    @Override
    protected Outcome createOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> originalErrors, RetryListener retryListener, SCRATCHTimer.Factory timerFactory, int nextRetryDelayInMs) {
        return new RetryAfterDelayWithConnectivityOutcome(restartable, originalErrors, this, timerFactory, nextRetryDelayInMs, connectionTypeObservable);
    }

    public static class RetryAfterDelayWithConnectivityOutcome extends RetryAfterDelayOutcome {
        SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable;
        private boolean didCancel = false;

        public RetryAfterDelayWithConnectivityOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> translatedErrors, RetryListener retryListener, SCRATCHTimer.Factory timerFactory, int nextRetryDelayInMs, SCRATCHObservable<SCRATCHConnectivityService.ConnectionType> connectionTypeObservable) {
            super(restartable, translatedErrors, retryListener, timerFactory, nextRetryDelayInMs);
            this.connectionTypeObservable = connectionTypeObservable;

            // Subscribing in the constructor makes the outcome react to connectivity from the
            // moment it is created, even before retry() schedules the timer. The subscription is
            // held in subscriptionManager, so cancel() and restart() release it.
            listenToConnectivityChanges();
        }

        private void listenToConnectivityChanges() {
            subscriptionManager.add(connectionTypeObservable.subscribe(new SCRATCHObservable.Callback<SCRATCHConnectivityService.ConnectionType>() {
                @Override
                public void onEvent(@Nonnull SCRATCHObservable.Token token, SCRATCHConnectivityService.ConnectionType value) {
                    if (value == SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
                        pauseTimer();
                        // didCancel records that the timer was paused. Only then does a later
                        // connected value trigger a restart; other non-NO_INTERNET events are
                        // ignored.
                        didCancel = true;
                    } else if (didCancel) {
                        // restart() first cancels subscriptionManager, which includes this
                        // subscription and the timer. It then calls restartable.restart(), at most
                        // once, because of restartCalled.
                        restart();
                        didCancel = false;
                    }
                }
            }));
        }
    }
}
