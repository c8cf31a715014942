/*
 * Collects the shared settings for creating HTTP operations through fluent setters that each
 * return the factory itself for chaining. validateMandatoryParameters requires only the request
 * factory and the operation queue; every other setting, including the network queue, dispatch
 * queue, header provider, error mapping strategy and JSON parser, may stay null.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;

public class SCRATCHHttpOperationFactory {
    /**
     * Starts as an empty string rather than null; setBaseUrl stores whatever it is given,
     * including null.
     */
    protected String baseUrl = "";

    protected SCRATCHNetworkQueue networkQueue;
    protected SCRATCHOperationQueue operationQueue;
    protected SCRATCHDispatchQueue dispatchQueue;
    protected SCRATCHHttpRequestFactory httpRequestFactory;
    protected SCRATCHHttpHeaderProvider httpHeaderProvider;
    protected SCRATCHHttpErrorMappingStrategy httpErrorMappingStrategy;
    protected SCRATCHJsonParser jsonParser;

    /**
     * Throws through Validate when the request factory or the operation queue is null; the request
     * factory is checked first, so its message wins when both are missing.
     */
    protected void validateMandatoryParameters() {
        Validate.notNull(httpRequestFactory, "The http request factory cannot be null");
        Validate.notNull(operationQueue, "The operation queue cannot be null");
    }

    public SCRATCHHttpOperationFactory setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public SCRATCHHttpOperationFactory setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        this.dispatchQueue = dispatchQueue;
        return this;
    }

    public SCRATCHHttpOperationFactory setHttpErrorMappingStrategy(SCRATCHHttpErrorMappingStrategy httpErrorMappingStrategy) {
        this.httpErrorMappingStrategy = httpErrorMappingStrategy;
        return this;
    }

    public SCRATCHHttpOperationFactory setHttpHeaderProvider(SCRATCHHttpHeaderProvider httpHeaderProvider) {
        this.httpHeaderProvider = httpHeaderProvider;
        return this;
    }

    public SCRATCHHttpOperationFactory setHttpRequestFactory(SCRATCHHttpRequestFactory httpRequestFactory) {
        this.httpRequestFactory = httpRequestFactory;
        return this;
    }

    public SCRATCHHttpOperationFactory setJsonParser(SCRATCHJsonParser jsonParser) {
        this.jsonParser = jsonParser;
        return this;
    }

    public SCRATCHHttpOperationFactory setNetworkQueue(SCRATCHNetworkQueue networkQueue) {
        this.networkQueue = networkQueue;
        return this;
    }

    public SCRATCHHttpOperationFactory setOperationQueue(SCRATCHOperationQueue operationQueue) {
        this.operationQueue = operationQueue;
        return this;
    }
}
