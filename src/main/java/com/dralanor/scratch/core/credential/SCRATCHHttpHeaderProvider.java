/*
 * Contract between request code and a source of headers. Headers are either fetched per request
 * through a callback or taken at once from getAuthenticationHeaders. An HTTP failure is handed
 * back so the provider can decide on a retry.
 */
package com.dralanor.scratch.core.credential;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;
import java.util.Map;

/**
 * Supplies the headers (credentials and the like) sent with each request, and may ask for a
 * request to be sent again after an HTTP error.
 */
public interface SCRATCHHttpHeaderProvider {

    /**
     * Told once, possibly on another thread, when the headers are ready or cannot be had.
     */
    interface HeadersReadyCallback {
        void onHeadersReceived(Map<String, String> headers);

        void onFetchHeadersError(List<SCRATCHOperationError> errors);
    }

    /**
     * The URL and parameters let the headers depend on the request. The result arrives through the
     * callback, never as a return value.
     */
    void fetchHeaders(String requestUrl, Map<String, Object> parameters, HeadersReadyCallback callback);

    /**
     * @return the headers that authenticate a request, available at once
     */
    Map<String, String> getAuthenticationHeaders();

    /**
     * Called when a request failed with an HTTP error.
     *
     * @return true when the request should be sent again, with newly fetched headers
     */
    boolean processHttpError(String requestUrl, int httpCode, String body, Map<String, String> requestHeaders);
}
