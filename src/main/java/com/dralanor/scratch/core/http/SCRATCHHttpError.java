/*
 * Describes a failed request through its status code, message, response headers, and its body as
 * text or as parsed JSON.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.Map;

/**
 * A request that failed: an error status from the server, or no response at all (I/O failure,
 * timeout, cancellation).
 */
public interface SCRATCHHttpError {

    /**
     * The HTTP status, or the code chosen for a failure without a response.
     */
    int getHttpCode();

    String getMessage();

    Map<String, String> getHeaders();

    String getBody();

    SCRATCHJsonRootNode getJsonBody();
}
