/*
 * Callback with one method for a received response and one for an error. The nested variant adds
 * an identifier for debugging.
 */
package com.dralanor.scratch.core.http;

/**
 * Told once how a request ended.
 */
public interface SCRATCHHttpRequestCallback {

    void didReceiveResponse(SCRATCHHttpResponse httpResponse);

    void didReceiveError(SCRATCHHttpError httpError);

    /**
     * A callback that names itself, for debugging.
     */
    interface WithDebugId extends SCRATCHHttpRequestCallback {
        String getDebugId();
    }
}
