/*
 * Abstract base for send operations that produce a T. It adds one helper that reports whether a
 * failed result's first error carries HTTP status 403 (Forbidden).
 */
package com.prirario.circle.core.sync;

import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.net.HttpURLConnection;

public abstract class BaseSendOperation<T> extends SCRATCHBaseOperation<T> {

    public BaseSendOperation() {

    }

    public BaseSendOperation(final SCRATCHOperationQueue operationQueue, final SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);
    }

    /**
     * Only the first error is checked, so a result counts as forbidden when that error's code is
     * 403, whatever later errors hold. A result without errors returns false before any cast.
     */
    protected boolean isForbiddenError(final SCRATCHOperationResult<?> resultWithError) {
        return resultWithError.hasErrors() && ((SCRATCHOperationError) resultWithError.getErrors().get(0)).getCode() == HttpURLConnection.HTTP_FORBIDDEN;
    }
}
