/*
 * Factory contract with one creation method per HTTP method. Each takes the path, parameters,
 * headers, a timeout in seconds and a cache policy. POST, PUT, PATCH and DELETE also take a
 * request body, while GET and HEAD take none. Certificate validation is set on the factory rather
 * than per request.
 */
package com.dralanor.scratch.core.http;

import java.util.Map;

/**
 * Creates the requests of each HTTP method. Timeouts are in seconds.
 */
public interface SCRATCHHttpRequestFactory {

    void setValidateCertificates(boolean validateCertificates);

    SCRATCHHttpRequest createNewGetRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes);

    /**
     * Adds a flag choosing whether redirections are followed.
     */
    SCRATCHHttpRequest createNewGetRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes, boolean followRedirection);

    SCRATCHHttpRequest createNewPostRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes);

    SCRATCHHttpRequest createNewPutRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes);

    SCRATCHHttpRequest createNewPatchRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes);

    SCRATCHHttpRequest createNewDeleteRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes);

    /**
     * HEAD takes no raw-bytes flag, since a HEAD response carries no body to read.
     */
    SCRATCHHttpRequest createNewHeadRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);
}
