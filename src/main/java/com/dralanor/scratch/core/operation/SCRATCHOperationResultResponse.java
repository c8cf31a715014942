/*
 * Holds the outcome of an operation as mutable fields: a success value, executed and cancelled
 * flags, an optional error list and an initialized flag. The static factories and the initialize
 * methods set these fields in fixed combinations, and the interface queries read them back.
 * Success is derived rather than stored: isSuccess is true whenever there is no error list and the
 * cancelled flag is off. Each initialize method first clears the flags and errors through
 * resetToEmptyState but leaves successValue as it was.
 */
package com.dralanor.scratch.core.operation;

import java.util.Collections;
import java.util.List;

public class SCRATCHOperationResultResponse<T> implements SCRATCHOperationResult<T> {
    protected T successValue;
    /**
     * Only the initialize methods set this; the plain constructors and setters leave it false, and
     * it takes part in equals and hashCode.
     */
    protected boolean initialized;

    private boolean isExecuted;
    private boolean isCancelled;
    private List<SCRATCHOperationError> errorList;

    /**
     * Returns a response with every flag false and no errors, so isSuccess already reports true
     * for it while isExecuted reports false.
     */
    public static <T2> SCRATCHOperationResultResponse<T2> createEmpty() {
        return new SCRATCHOperationResultResponse<>();
    }

    public SCRATCHOperationResultResponse() {
    }

    /**
     * Marks the result executed but not initialized, so it is not equal to createSuccessful with
     * the same value, which also sets initialized.
     */
    public SCRATCHOperationResultResponse(T successValue) {
        this.successValue = successValue;
        setExecuted(true);
    }

    /**
     * Sets only the error list, leaving executed, cancelled and initialized false; any non-null
     * list, even an empty one, makes hasErrors true.
     */
    public SCRATCHOperationResultResponse(List<SCRATCHOperationError> errorList) {
        setErrors(errorList);
    }

    public SCRATCHOperationResultResponse(SCRATCHOperationError error) {
        this(Collections.singletonList(error));
    }

    public static <T2> SCRATCHOperationResultResponse<T2> createSuccessful(T2 successValue) {
        SCRATCHOperationResultResponse<T2> result = new SCRATCHOperationResultResponse<>();
        result.initializeAsSuccess();
        result.successValue = successValue;
        result.setExecuted(true);
        return result;
    }

    public static <T2> SCRATCHOperationResultResponse<T2> createErred(Integer code, String message) {
        SCRATCHOperationResultResponse<T2> errorResponse = new SCRATCHOperationResultResponse<>();
        // The code is unboxed here, so a null code throws NullPointerException before any error is
        // built.
        errorResponse.initializeWithSingleError(new SCRATCHError(code.intValue(), message));
        return errorResponse;
    }

    public static <T2> SCRATCHOperationResultResponse<T2> createCancelled() {
        SCRATCHOperationResultResponse<T2> cancelledResponse = new SCRATCHOperationResultResponse<>();
        cancelledResponse.initializeAsCancelled();
        return cancelledResponse;
    }

    // Overrides
    @Override
    public void initializeWithErrors(List<SCRATCHOperationError> errorList) {
        // Clearing first means an earlier cancelled or executed flag does not survive into the
        // error state; successValue is kept.
        resetToEmptyState();
        this.errorList = errorList;
        this.initialized = true;
    }

    @Override
    public void initializeWithSingleError(SCRATCHOperationError error) {
        resetToEmptyState();
        this.errorList = Collections.singletonList(error);
        this.initialized = true;
    }

    @Override
    public void initializeAsCancelled() {
        resetToEmptyState();
        this.isCancelled = true;
        this.initialized = true;
    }

    @Override
    public void initializeAsSuccess() {
        resetToEmptyState();
        this.isExecuted = true;
        this.initialized = true;
    }

    @Override
    public boolean isSuccess() {
        // An empty error list still counts as failure because hasErrors only tests for null, and
        // the executed flag plays no part.
        return !hasErrors() && !isCancelled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SCRATCHOperationResultResponse)) {
            return false;
        }

        SCRATCHOperationResultResponse<?> that = (SCRATCHOperationResultResponse<?>) o;

        // All five fields take part, including initialized, with null-safe checks on the value and
        // the list; hashCode mixes the same fields with the multiplier 31, so equal responses hash
        // alike.
        if (isCancelled != that.isCancelled) {
            return false;
        }
        if (isExecuted != that.isExecuted) {
            return false;
        }
        if (initialized != that.initialized) {
            return false;
        }
        if (successValue != null ? !successValue.equals(that.successValue) : that.successValue != null) {
            return false;
        }
        return errorList != null ? errorList.equals(that.errorList) : that.errorList == null;
    }

    @Override
    public int hashCode() {
        int result = successValue != null ? successValue.hashCode() : 0;
        result = 31 * result + (isCancelled ? 1 : 0);
        result = 31 * result + (isExecuted ? 1 : 0);
        result = 31 * result + (errorList != null ? errorList.hashCode() : 0);
        result = 31 * result + (initialized ? 1 : 0);
        return result;
    }

    private void resetToEmptyState() {
        initialized = false;
        isExecuted = false;
        isCancelled = false;
        errorList = null;
    }

    // Accessors
    @Override
    public List<SCRATCHOperationError> getErrors() {
        return errorList;
    }

    @Override
    public T getSuccessValue() {
        return successValue;
    }

    @Override
    public boolean hasErrors() {
        // Tests only that a list is present, so an empty list set through setErrors or
        // initializeWithErrors counts as errors.
        return errorList != null;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public boolean isExecuted() {
        return isExecuted;
    }

    // Setters
    public void setCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    /**
     * Unlike initializeWithErrors, this sets the list without the reset and without marking the
     * response initialized.
     */
    protected void setErrors(List<SCRATCHOperationError> errorList) {
        this.errorList = errorList;
    }

    public void setExecuted(boolean isExecuted) {
        this.isExecuted = isExecuted;
    }
}
