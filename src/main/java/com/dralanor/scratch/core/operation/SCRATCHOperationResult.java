/*
 * A result is created empty and then set by one of the four initialize methods. The getters then
 * say whether it holds a success value, errors or a cancellation, and isExecuted whether it was
 * set at all.
 */
package com.dralanor.scratch.core.operation;

import java.util.List;

/**
 * The outcome of an operation: a success value, a list of errors, or a cancellation.
 */
public interface SCRATCHOperationResult<T> {
    void initializeWithErrors(List<SCRATCHOperationError> errorList);

    void initializeWithSingleError(SCRATCHOperationError error);

    void initializeAsCancelled();

    void initializeAsSuccess();

    boolean isSuccess();

    List<SCRATCHOperationError> getErrors();

    T getSuccessValue();

    boolean hasErrors();

    boolean isCancelled();

    boolean isExecuted();

    /**
     * Whether a response (for example an HTTP status code) counts as a success or an error.
     */
    enum Status {
        SUCCESS,
        ERROR
    }
}
