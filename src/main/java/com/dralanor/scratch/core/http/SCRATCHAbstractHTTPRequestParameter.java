/*
 * Base request parameter that fills every getter except the path with a default: GET, empty
 * headers and parameters, and no body.
 */
package com.dralanor.scratch.core.http;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET request with no headers, parameters or body; subclasses give the path.
 */
public abstract class SCRATCHAbstractHTTPRequestParameter implements SCRATCHHttpRequestParameter {

    @Override
    public SCRATCHHttpMethod getHttpMethod() {
        return SCRATCHHttpMethod.GET;
    }

    /**
     * A new map on each call.
     */
    @Override
    public Map<String, String> getHeaders() {
        // Callers may add to the returned map without affecting later calls or other requests.
        return new HashMap<>();
    }

    /**
     * A new map on each call.
     */
    @Override
    public Map<String, Object> getParameters() {
        return new HashMap<>();
    }

    @Override
    public SCRATCHHttpRequestBody getRequestBody() {
        return null;
    }
}
