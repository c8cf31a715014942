/*
 * One step of a sequential operation: then gets the previous step's result (success, errors or
 * cancellation) and reports its own outcome through the dispatcher, which passes it to the next
 * step.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

import java.util.List;

/**
 * One block of a {@link SCRATCHSequentialOperation}: it receives the previous block's result and
 * hands its own result to the dispatcher, once.
 */
public interface SCRATCHContinuation<TInput, TOutput> extends SCRATCHCancelable {
    void then(SCRATCHOperationResult<TInput> previousResult, ResultDispatcher<TOutput> dispatcher);

    /**
     * Each method reports one outcome: a whole result, a success value, an error list or a single
     * error.
     */
    interface ResultDispatcher<T> {
        void dispatchResult(SCRATCHOperationResult<T> operationResult);

        void dispatchSuccess(T success);

        void dispatchErrors(List<SCRATCHOperationError> errors);

        void dispatchError(SCRATCHOperationError error);
    }
}
