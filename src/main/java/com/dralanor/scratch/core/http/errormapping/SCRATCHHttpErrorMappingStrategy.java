package com.dralanor.scratch.core.http.errormapping;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

/**
 * Turns a failed request into the errors of the operation that sent it.
 */
public interface SCRATCHHttpErrorMappingStrategy {

    /**
     * @return at least one error
     */
    List<SCRATCHOperationError> mapErrors(SCRATCHHttpError httpError);
}
