package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.debug.SCRATCHDebug;
import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;

/**
 * An operation that wraps other cancelable and exposes a didFinishEvent that notify
 * a SCRATCHOperationResult when finished.
 *
 * Since this operation never owns the cancelable, make sure to register them to cancel them when needed
 * using the subscriptionManager class member or the registerCancelable(SCRATCHCancelable) method.
 */
public class SCRATCHShallowOperation<T> implements SCRATCHOperation<T>, SCRATCHCancelable.Cleanable, SCRATCHDebug.Id {
    protected SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final SCRATCHBehaviorSubject<SCRATCHOperationResult<T>> didFinishEvent = SCRATCHObservables.behaviorSubject();
    /**
     * Holds the first result ever dispatched; a non-null value means the operation is finished and
     * every later dispatch is ignored.
     */
    private final AtomicReference<SCRATCHOperationResult<T>> dispatchedResult = new AtomicReference<>();

    public void registerCancelable(SCRATCHCancelable cancelable) {
        subscriptionManager.add(cancelable);
    }

    @Override
    public void cancel() {
        // Registered cancelables are cancelled before the cancelled result goes out, so none of
        // them can dispatch a result after it.
        subscriptionManager.cancel();

        SCRATCHOperationResultResponse<T> cancelledResult = new SCRATCHOperationResultResponse<T>();
        cancelledResult.initializeAsCancelled();
        // If a result was already dispatched, this cancelled result is dropped by the
        // compare-and-set in dispatchResult.
        dispatchResult(cancelledResult);
    }

    @Override
    public void start() {

    }

    @Override
    public boolean isReadyToClean() {
        return subscriptionManager.isReadyToClean();
    }

    @Override
    public void cleanupEventsAndCancel() {
        // Drops finish listeners without notifying them, unlike dispatchResult, which notifies
        // first and then cleans up.
        didFinishEvent.cleanupSubscriptions();
        subscriptionManager.cancel();
    }

    /**
     * Dispatch success to the didFinishEvent success callback and cleanup any remaining subscriptions of
     * the internal operation.
     * @param success
     */
    public void dispatchSuccess(T success) {
        dispatchResult(new SCRATCHOperationResultResponse<T>(success));
    }

    /**
     * Dispatch error to the didFinishEvent error callback and cleanup any remaining subscriptions of
     * the internal operation.
     * @param error
     */
    public void dispatchError(SCRATCHOperationError error) {
        dispatchErrors(Collections.singletonList(error));
    }

    /**
     * Dispatch error to the didFinishEvent error callback and cleanup any remaining subscriptions of
     * the internal operation.
     * @param errors
     */
    public void dispatchErrors(List<SCRATCHOperationError> errors) {
        dispatchResult(new SCRATCHOperationResultResponse<T>(errors));
    }

    /**
     * Dispatch results to the didFinishEvent and cleanup any remaining subscriptions of
     * the internal operation.
     * Only the first dispatched result is notified; later ones are ignored.
     * @param operationResult
     */
    public void dispatchResult(SCRATCHOperationResult<T> operationResult) {
        // The compare-and-set makes the first caller win even across threads; a success racing
        // with cancel() yields exactly one notification.
        if (dispatchedResult.compareAndSet(null, operationResult)) {
            didFinishEvent.notifyEvent(operationResult);
            // Subscribers are cleaned up only after they receive the event, since clearing first
            // would lose the result.
            didFinishEvent.cleanupSubscriptions();
            subscriptionManager.cancel();
        }
    }

    @Override
    public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        // Retrying is left to whatever owns the wrapped cancelables; this operation cannot restart
        // them.
        throw new UnsupportedOperationException("Error handling strategy not supported by SCRATCHShallowOperation");
    }

    @Override
    public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        throw new UnsupportedOperationException("Unsupported: Please specify dispatch queue to use when registering to 'didFinish().subscribe()'");
    }

    @Override
    public <R> R convert(@Nonnull SCRATCHFunction<? super SCRATCHOperation<T>, ? extends R> converter) {
        return converter.apply(this);
    }

    @Override
    public String getDebugId() {
        // The debug id comes from the subject, so it stays the same for the operation's whole
        // lifetime.
        return SCRATCHDebug.getDebugId(didFinishEvent);
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<T>> didFinishEvent() {
        return didFinishEvent;
    }
}
