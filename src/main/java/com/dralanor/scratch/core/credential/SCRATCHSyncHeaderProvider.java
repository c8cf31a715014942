/*
 * A header provider that holds no state. Every method answers the same way regardless of its
 * arguments.
 */
package com.dralanor.scratch.core.credential;

import java.util.Collections;
import java.util.Map;

/**
 * Answers at once, on the calling thread, with no extra headers, and never asks for a request to
 * be sent again. Requests then carry only the headers their operation sets.
 */
public class SCRATCHSyncHeaderProvider implements SCRATCHHttpHeaderProvider {

    @Override
    public void fetchHeaders(String requestUrl, Map<String, Object> parameters, HeadersReadyCallback callback) {
        // The callback runs before fetchHeaders returns, and onFetchHeadersError is never called.
        callback.onHeadersReceived(getAuthenticationHeaders());
    }

    @Override
    public Map<String, String> getAuthenticationHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public boolean processHttpError(String requestUrl, int httpCode, String body, Map<String, String> requestHeaders) {
        return false;
    }
}
