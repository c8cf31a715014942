package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.debug.SCRATCHDebug;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRestartable;

import javax.annotation.Nonnull;

/**
 * Runs an operation created by an {@link OperationFactory} and, when it fails
 * without being cancelled, asks a {@link SCRATCHErrorHandlingStrategy} for an
 * outcome built from the returned errors.
 *
 * The outcome either retries the execution, in which case it is first published
 * through {@link #willRetryForOutcome()}, or its translated errors are dispatched.
 * A restart creates and runs a new operation from the factory.
 *
 * @param <T> the result type of the operation
 */
public class SCRATCHOperationErrorHandling<T> extends SCRATCHShallowOperation<T> {

    /**
     * A behavior subject, so a subscriber that arrives late still gets the last retry outcome.
     */
    private final SCRATCHBehaviorSubject<SCRATCHErrorHandlingStrategy.Outcome> willRetryForOutcome = SCRATCHObservables.<SCRATCHErrorHandlingStrategy.Outcome>behaviorSubject();

    private final OperationFactory<T> factory;
    private final SCRATCHErrorHandlingStrategy errorHandlingStrategy;

    public SCRATCHOperationErrorHandling(OperationFactory<T> factory, SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        super();

        this.factory = factory;
        this.errorHandlingStrategy = errorHandlingStrategy;
    }

    @Override
    public void start() {
        super.start();

        // A new operation is created on every start, including each restart, since a finished one
        // is not reused.
        final SCRATCHOperation<T> operation = factory.createNewOperation();
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback.WithDebugId<SCRATCHOperationResult<T>>() {
            @Override
            public void onEvent(@Nonnull SCRATCHObservable.Token token, SCRATCHOperationResult<T> operationResult) {
                // Cancellation is passed on as it is and never goes to the strategy, so a
                // cancelled run is not retried.
                if (operationResult.isSuccess() || operationResult.isCancelled()) {
                    dispatchResult(operationResult);
                } else {
                    SCRATCHErrorHandlingStrategy.Outcome outcome = errorHandlingStrategy.generateOutcome(new SCRATCHRestartable() {
                        @Override
                        public void restart() {
                            // Restart calls this.start() again, which builds and subscribes a
                            // fresh operation.
                            SCRATCHOperationErrorHandling.this.start();
                        }
                    }, operationResult.getErrors());
                    outcome.setErrorDispatcher(new SCRATCHErrorHandlingStrategy.ErrorDispatcher() {
                        @Override
                        public void dispatchError(SCRATCHOperationError error) {
                            SCRATCHOperationErrorHandling.this.dispatchError(error);
                        }
                    });

                    // Registered so that cancelling this operation also cancels a pending retry
                    // outcome.
                    registerCancelable(outcome);

                    if (outcome.shouldRetryExecution()) {
                        // Subscribers are told before retry() runs, so they see the outcome before
                        // the next attempt begins.
                        willRetryForOutcome.notifyEvent(outcome);
                        outcome.retry();
                    } else {
                        dispatchErrors(outcome.getTranslatedErrors());
                    }
                }
            }

            @Override
            public String getDebugId() {
                return SCRATCHDebug.getDebugId(SCRATCHOperationErrorHandling.this);
            }
        });

        registerCancelable(operation);
        operation.start();
    }

    @Override
    public void dispatchResult(SCRATCHOperationResult<T> result) {
        super.dispatchResult(result);
        // Retry subscriptions are released once a final result is out, since no more retries will
        // be announced.
        willRetryForOutcome.cleanupSubscriptions();
    }

    /**
     * Emits the outcome of the error handling strategy each time it decides to retry the execution.
     *
     * @return {@link SCRATCHErrorHandlingStrategy.Outcome}
     */
    public SCRATCHObservable<SCRATCHErrorHandlingStrategy.Outcome> willRetryForOutcome() {
        return willRetryForOutcome;
    }

    /*
     * Creates the operation run by {@link SCRATCHOperationErrorHandling#start()},
     * which is invoked again each time the error handling strategy restarts it.
     */
    public interface OperationFactory<T> {
        public SCRATCHOperation<T> createNewOperation();
    }
}
