package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Describes an error handling strategy for an operation.
 * The strategy generates, for the errors of a failed operation, an outcome of what to do next.
 */
public interface SCRATCHErrorHandlingStrategy {
    Outcome generateOutcome(
            SCRATCHRestartable restartable,
            List<SCRATCHOperationError> errors
    );

    void registerRetryListener(RetryListener retryListener, SCRATCHDispatchQueue dispatchQueue);

    void unregisterRetryListener(RetryListener retryListener);


    /**
     * An outcome returned by the error handling strategy that will "reexecute" or "finish execution".
     * A re-execution outcome should call the {@link RetryListener#onRetryFromErrors(List)} of the
     * current strategy
     */
    abstract class Outcome implements SCRATCHCancelable {
        /**
         * Guarantees that doRestart runs at most once, even when several paths call restart().
         */
        private final AtomicBoolean restartCalled = new AtomicBoolean();
        /**
         * Guarantees that the retry listener hears about this outcome's errors at most once.
         */
        private final AtomicBoolean errorsNotified = new AtomicBoolean();
        private final List<SCRATCHOperationError> translatedErrors;
        private boolean shouldRetryExecution = false;
        protected final SCRATCHRestartable restartable;
        private final RetryListener retryListener;
        protected final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

        protected ErrorDispatcher errorDispatcher;

        public Outcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors, RetryListener retryListener) {
            this.restartable = restartable;
            this.retryListener = retryListener;
            // Copies the list so the caller's later changes cannot affect it; null becomes an
            // empty list.
            this.translatedErrors = translateErrors(errors);
        }

        protected List<SCRATCHOperationError> translateErrors(List<SCRATCHOperationError> errors) {
            if (errors != null) {
                return new ArrayList<SCRATCHOperationError>(errors);
            } else {
                return new ArrayList<SCRATCHOperationError>();
            }
        }

        protected void restart() {
            // Cancels pending timers and subscriptions before restarting, so none of them can
            // trigger a second restart.
            cancel();
            if (restartCalled.compareAndSet(false, true)) {
                doRestart();
            }
        }

        protected void doRestart() {
           restartable.restart();
        }

        /**
         * Call to retry the operation with the current parameters.
         * Notifies the retry listener of the translated errors, once.
         */
        public void retry() {
            notifyOnErrorListeners();
        }

        protected void notifyOnErrorListeners() {
            // The flag is set even when there is no listener, so the notification is used up
            // either way.
            if (errorsNotified.compareAndSet(false, true) && retryListener != null) {
                retryListener.onRetryFromErrors(getTranslatedErrors());
            }
        }

        public void cancel() {
            subscriptionManager.cancel();
        }

        public List<SCRATCHOperationError> getTranslatedErrors() {
            return translatedErrors;
        }

        public void setErrorDispatcher(ErrorDispatcher errorDispatcher) {
            this.errorDispatcher = errorDispatcher;
        }

        protected void setShouldRetryExecution(boolean shouldRetryExecution) {
            this.shouldRetryExecution = shouldRetryExecution;
        }

        public boolean shouldRetryExecution() {
            return shouldRetryExecution;
        }
    }

    interface RetryListener {
        /**
         * Will be called when `retry()` is called on an outcome.
         * @param translatedErrors
         */
        void onRetryFromErrors(List<SCRATCHOperationError> translatedErrors);
    }

    interface ErrorDispatcher {
        void dispatchError(SCRATCHOperationError error);
    }
}
