/*
 * Adapts gohttp's server error exception to SCRATCHHttpError. The constructor copies the status
 * code and decodes the response bytes once. getMessage and getBody return the same text, and
 * getJsonBody parses that text again on every call.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.exception.GoRequestServerException;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * An error status (400 and above) sent by the server. The body is the server's error body read as
 * UTF-8; the headers are not kept by gohttp, so there are none.
 */
public class GoHttpServerErrorHttpResponse implements SCRATCHHttpError {

    private final int httpCode;
    private final String body;

    public GoHttpServerErrorHttpResponse(GoRequestServerException exception) {
        this.httpCode = exception.getStatusCode();
        byte[] responseBytes = exception.getResponseBytes();
        // Null bytes give an empty body, which getJsonBody then reads as an empty root instead of
        // failing.
        this.body = responseBytes == null ? "" : new String(responseBytes, StandardCharsets.UTF_8);
    }

    @Override
    public int getHttpCode() {
        return httpCode;
    }

    /**
     * The server's body, which is where it explains the error.
     */
    @Override
    public String getMessage() {
        return body;
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        // A body that is not empty and is not JSON, such as an HTML error page, makes this throw
        // SCRATCHJsonParserException.
        return new MinimalJsonRootNode(body);
    }
}
