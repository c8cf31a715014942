/*
 * Sends a DELETE request: prepareRequest sets the method and passes the stringified parameters as
 * body params, and getMethod reports "DELETE".
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

import java.util.Map;

public class GoHttpHttpRequestDelete extends GoHttpHttpRequest {

	/**
	 * The int timeout widens to the long that the base class expects, and redirects are followed
	 * by default.
	 */
	public GoHttpHttpRequestDelete(GoRequestExecutor GoRequestExecutor, LogStrategy logStrategy, final String baseUrl, String path, Map<String, Object> parameters, Map<String, String> headers,
			SCRATCHHttpRequestBody body, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, GoHttpConfiguration configuration) {
		super(GoRequestExecutor, logStrategy, baseUrl, path, parameters, headers, body, timeout, cachePolicy, configuration);
	}

	/**
	 * Also uses a default GoHttpConfiguration, so failures report code 500.
	 */
	public GoHttpHttpRequestDelete(GoRequestExecutor GoRequestExecutor, LogStrategy logStrategy, final String baseUrl, String path, Map<String, Object> parameters, Map<String, String> headers,
			SCRATCHHttpRequestBody body, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
		super(GoRequestExecutor, logStrategy, baseUrl, path, parameters, headers, body, timeout, cachePolicy);
	}

	@Override
	protected void prepareRequest(GoRequest goRequest, Map<String, String> stringParameters) {
		goRequest.setMethod(GoRequest.Method.DELETE);
		// Parameters are passed through setBodyParams and are not appended to the URL built in the
		// constructor.
		goRequest.setBodyParams(stringParameters);
	}

	@Override
	public String getMethod() {
		return GoRequest.Method.DELETE.name();
	}

}
