/*
 * Turns an operation into a cold observable of state data. When observed, connect emits a pending
 * state, ties the operation to the subscriber's subscription manager, subscribes to the
 * operation's finish event and starts it. The finish callback then maps the result to a success or
 * error state. Cancellation is reported as an error state carrying the shared cancelled error, and
 * the optional default error data accompanies every error state.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.Collections;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public final class SCRATCHOperationToObservableStateData<T> extends SCRATCHColdObservable<SCRATCHStateData<T>> {
    private final SCRATCHOperation<T> operation;
    @Nullable
    private final T defaultErrorData;

    private SCRATCHOperationToObservableStateData(SCRATCHOperation<T> operation, @Nullable T defaultErrorData) {
        this.operation = operation;
        this.defaultErrorData = defaultErrorData;
    }

    public static <T> SCRATCHOperationToObservableStateData<T> from(SCRATCHOperation<T> operation) {
        return new SCRATCHOperationToObservableStateData<>(operation, null);
    }

    public static <T> SCRATCHOperationToObservableStateData<T> fromWithDefaultErrorData(SCRATCHOperation<T> operation, @Nullable T defaultErrorData) {
        return new SCRATCHOperationToObservableStateData<>(operation, defaultErrorData);
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
        // The pending state goes out before start, so subscribers see it ahead of any result.
        notifyEvent(SCRATCHStateData.createPending());
        subscriptionManager.add(operation);
        // The callback is a static class that receives this observable as its second argument, so
        // it keeps no reference of its own; subscribing before start puts it in place before the
        // operation runs.
        operation.didFinishEvent().subscribe(subscriptionManager, this, new OperationDidFinishCallback());
        operation.start();
    }

    private void processOperationResult(SCRATCHOperationResult<T> operationResult) {
        // Success is tested first, then errors, then cancellation; a result matching none of them
        // emits nothing.
        if (operationResult.isSuccess()) {
            notifyEvent(SCRATCHStateData.createSuccess(operationResult.getSuccessValue()));
        } else if (operationResult.hasErrors()) {
            notifyEvent(SCRATCHStateData.createWithErrors(operationResult.getErrors(), defaultErrorData));
        } else if (operationResult.isCancelled()) {
            notifyEvent(SCRATCHStateData.createWithErrors(Collections.singletonList(SCRATCHCancelledError.sharedInstance()), defaultErrorData));
        }
    }

    @ParametersAreNonnullByDefault
    private static class OperationDidFinishCallback<T> implements SCRATCHConsumer2<SCRATCHOperationResult<T>, SCRATCHOperationToObservableStateData<T>> {
        @Override
        public void accept(SCRATCHOperationResult<T> operationResult, SCRATCHOperationToObservableStateData<T> stateDataObservable) {
            stateDataObservable.processOperationResult(operationResult);
        }
    }
}
