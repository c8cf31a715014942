/*
 * Runs an HTTP operation and, on success, converts its internal value to an external model through
 * a PostOperation before dispatching the result as its own. Cancellation and errors from the inner
 * operation are passed on without conversion, and cancelling the wrapper also cancels the inner
 * operation.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import javax.annotation.Nonnull;

public class SCRATCHHttpOperationWithPostOperation<TInternalModel, TExternalModel> extends SCRATCHAbstractOperation {
    private final SCRATCHHttpOperation<TInternalModel> operation;
    /**
     * Called only for a successful inner result whose value is not null.
     */
    private final PostOperation<TInternalModel, TExternalModel> postOperation;

    public interface PostOperation<TInternalModel, TExternalModel> {
        TExternalModel run(TInternalModel internalModel);
    }

    public SCRATCHHttpOperationWithPostOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpOperation<TInternalModel> operation, PostOperation<TInternalModel, TExternalModel> postOperation) {
        super(operationQueue, dispatchQueue);

        this.operation = operation;
        this.postOperation = postOperation;
    }

    @Override
    protected void internalRun() {
        if (operation != null) {
            // The subscription is made before operation.start(), so the finish event cannot come
            // before anyone is listening.
            operation.didFinishEvent().observeOn(SCRATCHSynchronousQueue.getInstance()).subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<TInternalModel>>() {
                @Override
                public void onEvent(@Nonnull SCRATCHObservable.Token token, SCRATCHOperationResult<TInternalModel> result) {
                    if (result.isSuccess()) {
                        // A success with a null value skips postOperation and gives an empty
                        // result, so run never receives null from here.
                        if (result.getSuccessValue() != null) {
                            dispatchResult(new SCRATCHOperationResultResponse<TExternalModel>(postOperation.run(result.getSuccessValue())));
                        } else {
                            dispatchResult(SCRATCHHttpOperationWithPostOperation.this.<TExternalModel>createEmptyOperationResult());
                        }
                    } else if (result.isCancelled()) {
                        dispatchCancelledOperationResult();
                    } else {
                        // Inner errors are dispatched as they are, without translation.
                        dispatchOperationResultWithErrors(result.getErrors());
                    }
                }
            });
            operation.start();
        } else {
            // With no inner operation the wrapper finishes at once with an empty result.
            dispatchResult(this.<TExternalModel>createEmptyOperationResult());
        }
    }

    @Override
    public void cancel() {
        if (operation != null) {
            // The inner operation is cancelled before the wrapper's own cancel runs.
            operation.cancel();
        }
        super.cancel();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected SCRATCHOperationResult<TExternalModel> createEmptyOperationResult() {
        return new SCRATCHOperationResultResponse<TExternalModel>();
    }
}
