/*
 * Contract of an asynchronous operation. The caller sets a dispatch queue and an error handling
 * strategy, listens on didFinishEvent and calls start, and the single result is published on that
 * event. convert passes the operation itself to a function, so a caller can turn it into another
 * type inside one expression.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import javax.annotation.Nonnull;

/**
 * An asynchronous unit of work producing a single {@link SCRATCHOperationResult}, published by
 * {@link #didFinishEvent()} once the operation has been started and has finished.
 */
public interface SCRATCHOperation<T> extends SCRATCHCancelable {
    void start();

    SCRATCHObservable<SCRATCHOperationResult<T>> didFinishEvent();

    void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy);

    void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue);

    /**
     * Drops the finish listeners without notifying them, then cancels the operation.
     */
    void cleanupEventsAndCancel();

    <R> R convert(@Nonnull SCRATCHFunction<? super SCRATCHOperation<T>, ? extends R> converter);
}
