/*
 * Decorates request factories and responses: every method passes its arguments unchanged to the
 * wrapped object and returns that object's result as is. A subclass overrides only what it changes
 * and forwards everything else. The factory proxy and the nested response proxy are not linked:
 * the factory returns the target's requests without wrapping them, so a subclass that changes
 * responses has to wrap them itself. No state is kept beyond the wrapped reference.
 */
package com.dralanor.scratch.core.http.proxy;

import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequest;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.io.InputStream;
import java.util.Map;

/**
 * A request factory that hands every call on to another one. Subclasses override the calls they
 * want to change.
 */
public class SCRATCHHttpRequestFactoryProxy implements SCRATCHHttpRequestFactory {

    /**
     * Set once and never checked for null, so a null target makes every call fail with
     * NullPointerException. Subclasses call through it after making their own changes.
     */
    protected final SCRATCHHttpRequestFactory target;

    public SCRATCHHttpRequestFactoryProxy(SCRATCHHttpRequestFactory target) {
        this.target = target;
    }

    @Override
    public void setValidateCertificates(boolean validateCertificates) {
        target.setValidateCertificates(validateCertificates);
    }

    @Override
    public SCRATCHHttpRequest createNewGetRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes) {
        // The two GET overloads are forwarded separately and neither goes through the other, so
        // overriding only one leaves the other going straight to the target.
        return target.createNewGetRequest(path, parameters, headers, timeout, cachePolicy, useRawBytes);
    }

    @Override
    public SCRATCHHttpRequest createNewGetRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes, boolean followRedirection) {
        return target.createNewGetRequest(path, parameters, headers, timeout, cachePolicy, useRawBytes, followRedirection);
    }

    @Override
    public SCRATCHHttpRequest createNewPostRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes) {
        // POST, PUT, PATCH and DELETE take the same arguments, body included. A subclass that
        // changes headers or parameters for all of them has to override each one.
        return target.createNewPostRequest(path, parameters, headers, requestBody, timeout, cachePolicy, useRawBytes);
    }

    @Override
    public SCRATCHHttpRequest createNewPutRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes) {
        return target.createNewPutRequest(path, parameters, headers, requestBody, timeout, cachePolicy, useRawBytes);
    }

    @Override
    public SCRATCHHttpRequest createNewPatchRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes) {
        return target.createNewPatchRequest(path, parameters, headers, requestBody, timeout, cachePolicy, useRawBytes);
    }

    @Override
    public SCRATCHHttpRequest createNewDeleteRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes) {
        return target.createNewDeleteRequest(path, parameters, headers, requestBody, timeout, cachePolicy, useRawBytes);
    }

    @Override
    public SCRATCHHttpRequest createNewHeadRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return target.createNewHeadRequest(path, parameters, headers, timeout, cachePolicy);
    }

    /**
     * A response that hands every call on to another one. Subclasses override the calls they want
     * to change.
     */
    public static class HttpResponseProxy implements SCRATCHHttpResponse {

        /**
         * The wrapped response. Every accessor below reads from it at call time, so the proxy
         * caches nothing.
         */
        protected final SCRATCHHttpResponse httpResponse;

        public HttpResponseProxy(SCRATCHHttpResponse httpResponse) {
            this.httpResponse = httpResponse;
        }

        @Override
        public int getStatusCode() {
            return httpResponse.getStatusCode();
        }

        @Override
        public Map<String, String> getHeaders() {
            return httpResponse.getHeaders();
        }

        @Override
        public String getHeader(String headerName) {
            // Forwarded separately from getHeaders, so a subclass that changes headers must
            // override both to keep them consistent.
            return httpResponse.getHeader(headerName);
        }

        @Override
        public String getBody() {
            // getBody, getJsonBody and getBodyData are separate forwards, so changing the body
            // means overriding all three.
            return httpResponse.getBody();
        }

        @Override
        public SCRATCHJsonRootNode getJsonBody() {
            return httpResponse.getJsonBody();
        }

        @Override
        public ResponseSource getSource() {
            return httpResponse.getSource();
        }

        @Override
        public InputStream getBodyData() {
            return httpResponse.getBodyData();
        }
    }
}
