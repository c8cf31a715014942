package com.dralanor.scratch.core.http.go;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

import java.util.Collections;
import java.util.Map;

/**
 * A fake HTTP response that represents the case where the request failed because an exception was thrown.
 *
 */
public class GoHttpRequestExceptionHttpResponse implements SCRATCHHttpError {

    /**
     * Must not be null, because getMessage dereferences it.
     */
    private final Throwable error;
    private int errorCode;

    /**
     * Creates a new {@link GoHttpRequestExceptionHttpResponse} with an error code of 500.
     *
     * @param error the {@link java.lang.Throwable} that was thrown
     */
    public GoHttpRequestExceptionHttpResponse(Throwable error) {
        this.error = error;
        // 500 is the default when the caller supplies no specific code.
        errorCode = 500;
    }

    /**
     * Creates a new {@link GoHttpRequestExceptionHttpResponse} with the specified HTTP code.
     *
     * @param error     the {@link java.lang.Throwable} that was thrown
     * @param errorCode the error code
     */
    public GoHttpRequestExceptionHttpResponse(Throwable error, int errorCode) {
        this(error);
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        // The exception message is inserted without escaping, so quotes in it leave this string
        // malformed; a null message appears as the text "null".
        return "[{code:1000 ,message:\"" + error.getMessage() + "\"}]";
    }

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
        return errorCode;
    }
}
