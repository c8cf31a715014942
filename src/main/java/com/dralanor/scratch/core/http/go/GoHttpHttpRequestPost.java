package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

import java.util.Map;

/**
 * A {@link com.dralanor.scratch.core.http.SCRATCHHttpRequest} implementation that send requests using a {@link
 * com.dralanor.gohttp.executor.GoRequestExecutor}.
 *
 */
public class GoHttpHttpRequestPost extends GoHttpHttpRequest {

    /**
     * Read in prepareRequest to decide where parameters go and how the body is compressed.
     */
    private final SCRATCHHttpRequestBody requestBody;

    /**
     * Creates a new {@link com.dralanor.scratch.core.http.SCRATCHHttpRequest} that will send HTTP POST requests using the provided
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
    public GoHttpHttpRequestPost(final GoRequestExecutor requestExecutor, final LogStrategy logStrategy, final String baseURL,
                                 final String path, final Map<String, Object> parameters, final Map<String, String> headers,
                                 final SCRATCHHttpRequestBody requestBody, final int timeout,
                                 final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        super(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, timeout, cachePolicy);
        this.requestBody = requestBody;
    }

    public GoHttpHttpRequestPost(final GoRequestExecutor requestExecutor, final LogStrategy logStrategy, final String baseURL,
                                 final String path, final Map<String, Object> parameters, final Map<String, String> headers,
                                 final SCRATCHHttpRequestBody requestBody, final int timeout,
                                 final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, final GoHttpConfiguration goHttpConfiguration) {
        super(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, timeout, cachePolicy, goHttpConfiguration);
        this.requestBody = requestBody;
    }

    @Override
    protected void prepareRequest(final GoRequest goRequest, final Map<String, String> parameters) {
        goRequest.setMethod(GoRequest.Method.POST);

        // A request body already occupies the body, so parameters move to the query string
        // instead.
        if (requestBody != null) {
            goRequest.setQueryParams(parameters);
            // Compression follows the body's flag: GZIP when it is set, NONE otherwise.
            goRequest.setBodyCompression(!requestBody.isCompressBody() ? GoRequest.Compression.NONE : GoRequest.Compression.GZIP);
            goRequest.setDeduceBodyLength(requestBody.isDeduceBodyLength());
        } else {
            // With no explicit body, the parameters themselves become the body, sent uncompressed
            // and without length deduction.
            goRequest.setBodyParams(parameters);
            goRequest.setBodyCompression(GoRequest.Compression.NONE);
            goRequest.setDeduceBodyLength(false);
        }

    }

    @Override
    public String getMethod() {
        return GoRequest.Method.POST.name();
    }
}
