/*
 * Presents a caught Throwable as an HTTP error response with a fixed code of 400, no headers and
 * an empty body; the throwable's message appears only in the text that getMessage returns.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

import java.util.Collections;
import java.util.Map;

public class GoHttpExceptionHttpResponse implements SCRATCHHttpError {
    private final Throwable error;

    public GoHttpExceptionHttpResponse(Throwable error) {
        this.error = error;
    }

    @Override
    public String getMessage() {
        // TODO Format the exception to return a valid JSON string.
        return "[{code:1000 ,message:\""+error.getMessage()+"\"}]";
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        // Built from getBody on each call, so it always wraps the same empty body.
        return new MinimalJsonRootNode(getBody());
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public int getHttpCode() {
        return 400;
    }
}
