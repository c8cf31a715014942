/*
 * Supplies the path, method, headers, parameters and body from which an operation builds its
 * request.
 */
package com.dralanor.scratch.core.http;

import java.util.Map;

/**
 * Everything an operation needs to build its request.
 */
public interface SCRATCHHttpRequestParameter {

    String getRequestPath();

    SCRATCHHttpMethod getHttpMethod();

    Map<String, String> getHeaders();

    Map<String, Object> getParameters();

    SCRATCHHttpRequestBody getRequestBody();
}
