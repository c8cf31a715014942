package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

import java.util.Map;

/**
 * A {@link com.dralanor.scratch.core.http.SCRATCHHttpRequest} implementation that send requests using a
 * {@link com.dralanor.gohttp.executor.GoRequestExecutor}.
 *
 */
public class GoHttpHttpRequestPut extends GoHttpHttpRequest {

    /**
     * Read in prepareRequest to decide whether parameters go in the query string or the body.
     */
    private final SCRATCHHttpRequestBody requestBody;

    /**
     * Creates a new {@link com.dralanor.scratch.core.http.SCRATCHHttpRequest} that will send HTTP PUT requests using the provided
     * {@link com.dralanor.gohttp.executor.GoRequestExecutor}.
     *
     * @param requestExecutor  the {@link com.dralanor.gohttp.executor.GoRequestExecutor} that will send the request
     * @param logStrategy      the {@link LogStrategy} to use to log events
     * @param baseURL          the base URL
     * @param path             the path (relative to the base URL)
     * @param parameters       a {@link Map} of the parameters that will be added to the query part of the URL when a
     *                         request body is given, or to the body otherwise
     * @param headers          a {@link Map} of the custom HTTP headers
     * @param requestBody      the {@link com.dralanor.scratch.core.http.SCRATCHHttpRequestBody}
     * @param timeout          the request timeout
     * @param cachePolicy      the request cache policy
     */
    public GoHttpHttpRequestPut(final GoRequestExecutor requestExecutor, final LogStrategy logStrategy, final String baseURL,
                                final String path, final Map<String, Object> parameters, final Map<String, String> headers,
                                final SCRATCHHttpRequestBody requestBody, final int timeout,
                                final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, final GoHttpConfiguration goHttpConfiguration) {
        super(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, timeout, cachePolicy, goHttpConfiguration);
        this.requestBody = requestBody;
    }

    public GoHttpHttpRequestPut(final GoRequestExecutor requestExecutor, final LogStrategy logStrategy, final String baseURL,
                                final String path, final Map<String, Object> parameters, final Map<String, String> headers,
                                final SCRATCHHttpRequestBody requestBody, final int timeout,
                                final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        super(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, timeout, cachePolicy);
        this.requestBody = requestBody;
    }

    @Override
    protected void prepareRequest(final GoRequest goRequest, final Map<String, String> parameters) {
        goRequest.setMethod(GoRequest.Method.PUT);
        // With a body, parameters go to the query string; without one, they become the body.
        // Compression is never set here, unlike POST.
        if (requestBody != null) {
            goRequest.setQueryParams(parameters);
            goRequest.setDeduceBodyLength(requestBody.isDeduceBodyLength());
        } else {
            goRequest.setBodyParams(parameters);
            goRequest.setDeduceBodyLength(false);
        }
    }

    @Override
    public String getMethod() {
        return GoRequest.Method.PUT.name();
    }
}
