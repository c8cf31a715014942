package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;

import java.util.Map;

/**
 * A {@link com.dralanor.scratch.core.http.SCRATCHHttpRequest} implementation that send requests using a {@link
 * com.dralanor.gohttp.executor.GoRequestExecutor}.
 *
 */
public class GoHttpHttpRequestHead extends GoHttpHttpRequest {

    /**
     * Creates a new {@link com.dralanor.scratch.core.http.SCRATCHHttpRequest} that will send HTTP HEAD requests using the provided
     * {@link com.dralanor.gohttp.executor.GoRequestExecutor}.
     *
     * @param requestExecutor  the {@link com.dralanor.gohttp.executor.GoRequestExecutor} that will send the request
     * @param logStrategy      the {@link LogStrategy} to use to log events
     * @param baseURL          the base URL
     * @param path             the path (relative to the base URL)
     * @param parameters       a {@link Map} of the parameters that will be added to the query part of the URL.
     * @param headers          a {@link Map} of the custom HTTP headers
     * @param timeout          the request timeout
     * @param cachePolicy      the request cache policy
     */
    public GoHttpHttpRequestHead(final GoRequestExecutor requestExecutor, final LogStrategy logStrategy, final String baseURL,
                                 final String path, final Map<String, Object> parameters, final Map<String, String> headers,
                                 final long timeout, final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, final GoHttpConfiguration goHttpConfiguration) {
        super(requestExecutor, logStrategy, baseURL, path, parameters, headers, null, timeout, cachePolicy, goHttpConfiguration);
    }

    @Override
    protected void prepareRequest(final GoRequest goRequest, final Map<String, String> parameters) {
        goRequest.setMethod(GoRequest.Method.HEAD);
        goRequest.setQueryParams(parameters);
    }

    @Override
    public String getMethod() {
        return GoRequest.Method.HEAD.name();
    }
}
