/*
 * Drives the lifecycle of an asynchronous operation. start adds the operation to the operation
 * queue, which later calls run. run either reports cancellation or hands over to the subclass's
 * internalRun. The subclass reports completion through the dispatch methods. dispatchResult lets
 * only the first result of a run through and sends errors to the error handling strategy, which
 * may retry. Otherwise it posts a DispatchResultTask on the dispatch queue, which notifies
 * didFinishEvent and then completes it. The cancelled and dispatched flags are shared by the
 * operation thread and the delivery task.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.debug.SCRATCHDebug;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategyImplDispatchAllErrors;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRestartable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

/**
 * Thread safe implementation of SCRATCHOperation
 */
public abstract class SCRATCHAbstractOperation<T>
    implements SCRATCHOperation<T>, SCRATCHQueueTask, SCRATCHRestartable, SCRATCHCancelable.Cleanable {
    private static final SCRATCHOperationError OPERATION_CANCELLED_ERROR = new SCRATCHError(0,
        "The operation has been cancelled.");
    protected final SCRATCHOperationQueue operationQueue;

    /**
     * Not final, because setDispatchQueue can replace it after construction.
     */
    protected SCRATCHDispatchQueue dispatchQueue;
    protected SCRATCHErrorHandlingStrategy errorHandlingStrategy;
    /**
     * The outcome waiting to retry after an error. cancel cancels it, and so does the next
     * dispatchResult.
     */
    protected SCRATCHErrorHandlingStrategy.Outcome pendingInRetryOutcome;

    protected SCRATCHBehaviorSubject<SCRATCHOperationResult<T>> didFinishEvent =
        SCRATCHObservables.behaviorSubject();
    protected AtomicBoolean isCancelledField = new AtomicBoolean(false);
    /**
     * Set by the first dispatchResult of a run. getAndSet makes exactly one caller win, even
     * across threads. Only restart clears it.
     */
    protected AtomicBoolean resultDispatched = new AtomicBoolean(false);
    protected Priority priority = Priority.NORMAL;

    /**
     * Both queues are required. The error strategy starts as a shared default instance until
     * setErrorHandlingStrategy replaces it.
     */
    public SCRATCHAbstractOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        Validate.notNull(operationQueue);
        Validate.notNull(dispatchQueue);

        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.errorHandlingStrategy = SCRATCHErrorHandlingStrategyImplDispatchAllErrors.getSharedInstance();
    }

    @Override
    public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        Validate.notNull(errorHandlingStrategy);

        this.errorHandlingStrategy = errorHandlingStrategy;
    }

    @Override
    public void start() {
        operationQueue.add(this);
    }

    /**
     * The flag is cleared before the operation is queued again. Without this, every result of the
     * new run would be ignored. The cancelled flag is not reset, so a cancelled operation that is
     * restarted still reports cancellation.
     */
    @Override
    public void restart() {
        resultDispatched.set(false);
        start();
    }

    /**
     * Does not interrupt an internalRun already in progress. It only sets the flag that run,
     * isCancelled and DispatchResultTask check, and it cancels any pending retry.
     */
    @Override
    public void cancel() {
        isCancelledField.set(true);
        SCRATCHCancelableUtil.safeCancel(pendingInRetryOutcome);
    }

    @Override
    public void cleanupEventsAndCancel() {
        // Subscriptions are cleaned before the cancel flag is set.
        cleanupEvents();
        cancel();
    }

    public void cleanupEvents() {
        didFinishEvent.cleanupSubscriptions();
    }

    /**
     * Called by the operation queue. An operation cancelled before it ran delivers a cancelled
     * result and never calls internalRun.
     */
    @Override
    public void run() {
        if (isCancelledField.get()) {
            dispatchResult(createCancelledOperationResult());
        } else {
            internalRun();
        }
    }

    @Override
    public synchronized void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        // Null falls back to the synchronous queue singleton, so dispatchResult always has a queue
        // to post to.
        this.dispatchQueue = dispatchQueue == null ? SCRATCHSynchronousQueue.getInstance() : dispatchQueue;
    }

    /**
     * Subclasses must end with one of the dispatch methods. Only that path reaches didFinishEvent.
     */
    protected abstract void internalRun();

    protected abstract SCRATCHOperationResult<T> createEmptyOperationResult();

    protected void dispatchOperationResultWithError(SCRATCHOperationError operationError) {
        dispatchOperationResultWithErrors(Collections.singletonList(operationError));
    }

    protected void dispatchOperationResultWithErrors(List<SCRATCHOperationError> errors) {
        dispatchResult(createOperationResultWithErrors(errors));
    }

    /**
     * Errors are applied to a fresh empty result built by the subclass, so the result type matches
     * T.
     */
    protected SCRATCHOperationResult<T> createOperationResultWithErrors(List<SCRATCHOperationError> errors) {
        SCRATCHOperationResult<T> operationResult = createEmptyOperationResult();
        operationResult.initializeWithErrors(errors);
        return operationResult;
    }

    protected SCRATCHOperationResult<T> createCancelledOperationResult() {
        SCRATCHOperationResult<T> operationResult = createEmptyOperationResult();
        operationResult.initializeAsCancelled();
        return operationResult;
    }

    protected void dispatchCancelledOperationResult() {
        dispatchResult(createCancelledOperationResult());
    }

    /**
     * Example: a first call with errors whose outcome asks for a retry stores the outcome and
     * calls retry(). resultDispatched stays true, so a retried run can only deliver a result once
     * something clears the flag again, as restart does. Later calls in the same run return without
     * effect.
     */
    protected void dispatchResult(SCRATCHOperationResult<T> operationResult) {
        if (!resultDispatched.getAndSet(true)) {
            // Drops any earlier retry before the new result decides what happens next.
            if (this.pendingInRetryOutcome != null)
                this.pendingInRetryOutcome.cancel();
            this.pendingInRetryOutcome = null;

            if (operationResult.hasErrors()) {
                final SCRATCHErrorHandlingStrategy.Outcome outcome = errorHandlingStrategy.generateOutcome(this,
                    operationResult.getErrors());
                // The result's errors are replaced by the strategy's translated errors, so
                // subscribers see those instead of the raw ones.
                operationResult.initializeWithErrors(outcome.getTranslatedErrors());

                if (outcome.shouldRetryExecution()) {
                    this.pendingInRetryOutcome = outcome;
                    outcome.retry();
                } else {
                    // The result is posted instead of delivered directly, so subscribers are
                    // notified on the dispatch queue's thread.
                    dispatchQueue.add(new DispatchResultTask(operationResult));
                }
            } else {
                dispatchQueue.add(new DispatchResultTask(operationResult));
            }
        }
    }

    protected void dispatchSuccess(T result) {
        SCRATCHOperationResultResponse<T> operationResultResponse = new SCRATCHOperationResultResponse<T>(result);
        dispatchResult(operationResultResponse);
    }

    protected boolean isCancelled() {
        return isCancelledField.get();
    }

    /**
     * Cleanup is allowed once the operation is cancelled or has dispatched a result.
     */
    @Override
    public boolean isReadyToClean() {
        return isCancelledField.get() || resultDispatched.get();
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<T>> didFinishEvent() {
        return didFinishEvent;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    /**
     * Also read by DispatchResultTask when the queue asks for its priority, so a change affects
     * result delivery too.
     */
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    private void callDidFinishCallback(SCRATCHOperationResult<T> operationResult) {
        // The result is notified first and the stream completed second, so subscribers get the
        // value before completion.
        didFinishEvent.notifyEvent(operationResult);
        didFinishEvent.dispatchOnCompleted();
    }

    @Override
    public <R> R convert(@Nonnull SCRATCHFunction<? super SCRATCHOperation<T>, ? extends R> converterFunction) {
        return converterFunction.apply(this);
    }

    /**
     * Delivers one result on the dispatch queue on behalf of the enclosing operation.
     */
    private class DispatchResultTask implements SCRATCHQueueTask, SCRATCHDebug.Id {
        final SCRATCHOperationResult<T> operationResult;

        public DispatchResultTask(SCRATCHOperationResult<T> operationResult) {
            this.operationResult = operationResult;
        }

        @Override
        public void run() {
            // Cancellation is checked again at delivery time. An operation cancelled after
            // dispatch but before this task runs reports a cancelled result, even if it had
            // succeeded.
            SCRATCHOperationResult<T> result = isCancelledField.get() ? createCancelledOperationResult() : operationResult;
            callDidFinishCallback(result);
        }

        @Override
        public Priority getPriority() {
            // Uses the operation's current priority, not the priority it had when the task was
            // created.
            return SCRATCHAbstractOperation.this.priority;
        }

        @Override
        public String toString() {
            return "DispatchResultTask@" + SCRATCHAbstractOperation.this;
        }

        @Override
        public String getDebugId() {
            return "DispatchResultTask@" + SCRATCHDebug.getDebugId(SCRATCHAbstractOperation.this)
                + "(" + didFinishEvent.getDebugId()
                + ")";
        }
    }

}
