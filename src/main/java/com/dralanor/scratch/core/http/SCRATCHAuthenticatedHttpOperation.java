/*
 * Sends the provider's authentication headers with each request. It reads them synchronously
 * through getAuthenticationHeaders rather than using the asynchronous fetch. The same provider is
 * also passed up as the header provider, so the base class still asks it whether to resend after
 * an error. The cache policy is fixed to USE_PROTOCOL_CACHE_POLICY.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Collections;

public abstract class SCRATCHAuthenticatedHttpOperation<T> extends SCRATCHAbstractHttpOperation<T> {

    /**
     * The same instance the base class stores as headerProvider, kept here under a second name for
     * this class's use.
     */
    protected final SCRATCHHttpHeaderProvider authenticationProvider;

    public SCRATCHAuthenticatedHttpOperation(final String baseUrl,
                                             final SCRATCHNetworkQueue networkQueue,
                                             final SCRATCHOperationQueue operationQueue,
                                             final SCRATCHDispatchQueue dispatchQueue,
                                             final SCRATCHHttpRequestFactory httpRequestFactory,
                                             final SCRATCHHttpHeaderProvider authenticationProvider,
                                             final int httpTimeoutInSeconds,
                                             final boolean followRedirects) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, httpTimeoutInSeconds, CachePolicy.USE_PROTOCOL_CACHE_POLICY, followRedirects);
        this.authenticationProvider = authenticationProvider;
    }

    public SCRATCHAuthenticatedHttpOperation(final String baseUrl,
                                             final SCRATCHNetworkQueue networkQueue,
                                             final SCRATCHOperationQueue operationQueue,
                                             final SCRATCHDispatchQueue dispatchQueue,
                                             final SCRATCHHttpRequestFactory httpRequestFactory,
                                             final SCRATCHHttpHeaderProvider authenticationProvider,
                                             final int httpTimeoutInSeconds) {
        // With followRedirects omitted, redirects are followed.
        this(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, httpTimeoutInSeconds, true);
    }

    @Override
    protected void getHeaders(String requestUrl, HeaderReceivedCallback callback) {
        if (authenticationProvider != null) {
            callback.onReceivedHeaders(authenticationProvider.getAuthenticationHeaders());
        } else {
            callback.onReceivedHeaders(Collections.<String, String>emptyMap());
        }
    }
}
