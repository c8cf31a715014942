/*
 * Subclasses supply one synchronous step: internalRun calls simpleExecute and passes its returned
 * result straight to dispatchResult, so a subclass only builds the result.
 */
package com.dralanor.scratch.core.operation;

public abstract class SCRATCHSimpleOperation<T> extends SCRATCHBaseOperation<T> implements SCRATCHOperation<T> {
    public SCRATCHSimpleOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);
    }

    @Override
    public void internalRun() {
        SCRATCHOperationResult<T> result = simpleExecute();
        dispatchResult(result);
    }

    protected abstract SCRATCHOperationResult<T> simpleExecute();
}
