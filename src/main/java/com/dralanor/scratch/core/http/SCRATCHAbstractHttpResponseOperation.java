/*
 * Fixes the cache policy to USE_PROTOCOL_CACHE_POLICY for operations whose results are
 * SCRATCHOperationResultResponse values. It adds a helper that marks a successful result as
 * executed. It also replaces the empty result that the base class uses both for errors and for
 * header failures.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

public abstract class SCRATCHAbstractHttpResponseOperation<T> extends SCRATCHAbstractHttpOperation<T> {

    /**
     * @param followRedirects Follow redirects if any
     */
    public SCRATCHAbstractHttpResponseOperation(final String baseUrl,
                                                final SCRATCHNetworkQueue networkQueue,
                                                final SCRATCHOperationQueue operationQueue,
                                                final SCRATCHDispatchQueue dispatchQueue,
                                                final SCRATCHHttpRequestFactory httpRequestFactory,
                                                final SCRATCHHttpHeaderProvider headerProvider,
                                                final int httpTimeoutInSeconds,
                                                final boolean followRedirects) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, httpTimeoutInSeconds, CachePolicy.USE_PROTOCOL_CACHE_POLICY, followRedirects);
    }

    public SCRATCHAbstractHttpResponseOperation(final String baseUrl,
                                                final SCRATCHNetworkQueue networkQueue,
                                                final SCRATCHOperationQueue operationQueue,
                                                final SCRATCHDispatchQueue dispatchQueue,
                                                final SCRATCHHttpRequestFactory httpRequestFactory,
                                                final SCRATCHHttpHeaderProvider headerProvider,
                                                final int httpTimeoutInSeconds) {
        // With followRedirects omitted, redirects are followed.
        this(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, httpTimeoutInSeconds, true);
    }

    /**
     * Wraps the value and marks it executed; subclasses call this from their conversion to report
     * success.
     */
    protected SCRATCHOperationResultResponse<T> createSuccessResult(T result) {
        SCRATCHOperationResultResponse<T> operationResult = new SCRATCHOperationResultResponse<>(result);
        operationResult.setExecuted(true);
        return operationResult;
    }

    @Override
    protected SCRATCHOperationResult<T> createEmptyOperationResult() {
        SCRATCHOperationResultResponse<T> operationResult = new SCRATCHOperationResultResponse<>();
        operationResult.setCancelled(true);
        return operationResult;
    }
}
