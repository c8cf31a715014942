/*
 * Records results rather than forwarding them, for tests: the success, single-error and error-list
 * calls all funnel into dispatchResult, which keeps the latest result and counts every call, so a
 * test can check what was dispatched and how many times.
 */
package com.dralanor.scratch.core.operation;

import java.util.Collections;
import java.util.List;

public class SCRATCHTestResultDispatcher<TOutput> implements SCRATCHContinuation.ResultDispatcher<TOutput> {
    private int dispatchedResultCount;
    private SCRATCHOperationResult<TOutput> lastDispatchedResult;

    @Override
    public void dispatchSuccess(TOutput success) {
        dispatchResult(new SCRATCHOperationResultResponse<TOutput>(success));
    }

    @Override
    public void dispatchErrors(List<SCRATCHOperationError> errors) {
        dispatchResult(new SCRATCHOperationResultResponse<TOutput>(errors));
    }

    @Override
    public void dispatchError(SCRATCHOperationError error) {
        dispatchErrors(Collections.singletonList(error));
    }

    /**
     * Throws a NullPointerException if nothing has been dispatched yet, because
     * lastDispatchedResult starts out null.
     */
    public TOutput getLastDispatchedResultSuccessValue() {
        return lastDispatchedResult.getSuccessValue();
    }

    @Override
    public void dispatchResult(SCRATCHOperationResult<TOutput> operationResult) {
        lastDispatchedResult = operationResult;
        dispatchedResultCount++;
    }

    public int getDispatchedResultCount() {
        return dispatchedResultCount;
    }

    public SCRATCHOperationResult<TOutput> getLastDispatchedResult() {
        return lastDispatchedResult;
    }

    /**
     * Lets a test reset the counter, for example back to zero between steps; the last result is
     * left as it is.
     */
    public void setDispatchedResultCount(int dispatchedResultCount) {
        this.dispatchedResultCount = dispatchedResultCount;
    }
}
