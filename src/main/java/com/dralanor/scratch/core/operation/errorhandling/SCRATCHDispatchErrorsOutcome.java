/*
 * Outcome that reports the errors instead of retrying.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

/**
 * Outcome that does not retry: the errors are dispatched to the operation's listeners as they are.
 */
public class SCRATCHDispatchErrorsOutcome extends SCRATCHErrorHandlingStrategy.Outcome {
    public SCRATCHDispatchErrorsOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors, SCRATCHErrorHandlingStrategy.RetryListener retryListener) {
        super(restartable, errors, retryListener);
        // This is called after the base constructor, so it overrides any retry flag the base set.
        setShouldRetryExecution(false);
    }
}
