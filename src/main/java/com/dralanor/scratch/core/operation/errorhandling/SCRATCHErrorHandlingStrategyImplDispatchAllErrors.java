/*
 * Each call to generateOutcome returns a new SCRATCHDispatchErrorsOutcome for the given
 * restartable and errors, with this strategy as its retry listener. The private constructor makes
 * getSharedInstance the only way to obtain an instance.
 */
package com.dralanor.scratch.core.operation.errorhandling;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public class SCRATCHErrorHandlingStrategyImplDispatchAllErrors extends SCRATCHAbstractErrorHandlingStrategy implements SCRATCHErrorHandlingStrategy {
    private final static SCRATCHErrorHandlingStrategy sharedInstance = new SCRATCHErrorHandlingStrategyImplDispatchAllErrors();

    private SCRATCHErrorHandlingStrategyImplDispatchAllErrors() {
    }

    @Override
    public Outcome generateOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> translatedErrors) {
        return new SCRATCHDispatchErrorsOutcome(restartable, translatedErrors, this);
    }

    public static SCRATCHErrorHandlingStrategy getSharedInstance() {
        return sharedInstance;
    }
}
