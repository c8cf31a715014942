/*
 * A ready-made base for operations. Null queues are replaced through SCRATCHSynchronousQueue's
 * null-safe helpers, and empty results come from SCRATCHOperationResultResponse, so subclasses
 * only implement internalRun.
 */
package com.dralanor.scratch.core.operation;

/**
 * Thread safe and simple implementation of SCRATCHAbstractOperation extendable for most use cases
 */
public abstract class SCRATCHBaseOperation<T> extends SCRATCHAbstractOperation<T> {

    public SCRATCHBaseOperation() {
        // Both queues fall back through the null-safe helpers below.
        this(null, null);
    }

    public SCRATCHBaseOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue publishQueue) {
        super(SCRATCHSynchronousQueue.nullSafeOperationQueue(operationQueue),
            SCRATCHSynchronousQueue.nullSafeDispatchQueue(publishQueue));
    }

    @Override
    protected SCRATCHOperationResult<T> createEmptyOperationResult() {
        return SCRATCHOperationResultResponse.createEmpty();
    }

    /**
     * Behaves the same as dispatchSuccess, so it is subject to the same single-dispatch and error
     * rules.
     */
    protected void dispatchSuccessResult(T response) {
        SCRATCHOperationResultResponse<T> operationResultResponse = new SCRATCHOperationResultResponse<T>(response);
        dispatchResult(operationResultResponse);
    }
}
