/*
 * Serves as the error result for a cancelled request: no headers, an empty body, HTTP code 0 and a
 * fixed message.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

import java.util.Collections;
import java.util.Map;

/**
 * A fake HTTP response that represents the case where a request was cancelled.
 *
 */
public class GoHttpRequestCancelled implements SCRATCHHttpError {

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        return new MinimalJsonRootNode(getBody());
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public int getHttpCode() {
        // Zero lies outside the HTTP status range, so it cannot match a real server status.
        return 0;
    }

    @Override
    public String getMessage() {
        // Same shape and code 1000 as the exception response's message, but with fixed text.
        return "[{code:1000 ,message:\"request cancelled\"}]";
    }
}
