/*
 * Describes one HTTP request through a SCRATCHHttpRequestParameter and turns its response into a
 * typed result through a replaceable response mapper. The overrides hand the path, method,
 * headers, parameters and body from that parameter object to SCRATCHAbstractHttpOperation, and
 * convertHttpResponseToOperationResult maps a received response. Headers come from the optional
 * header provider, merged with the parameter's own headers. A staged builder requires base URL,
 * network, operation and dispatch queues, request factory, header provider, request parameter and
 * response mapper, in that order, before the optional values and build() can be reached. An
 * adapter lets a JSON mapper work from the response's JSON body.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpStatusCodeToOperationResultStatusMapper;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class SCRATCHHttpOperation<T> extends SCRATCHAbstractHttpOperation<T> {
    /**
     * Timeout in seconds that the Builder uses when optionalHttpTimeoutInSeconds is never called.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 30;
    /**
     * Cache policy that the Builder uses when httpCachePolicy is never called.
     */
    public static final CachePolicy DEFAULT_CACHE_POLICY = CachePolicy.USE_PROTOCOL_CACHE_POLICY;

    private final SCRATCHHttpRequestParameter httpRequestParameter;
    /**
     * Not final because setHttpResponseMapper can replace it after construction; while it is null,
     * every converted response carries a null value.
     */
    private SCRATCHHttpResponseMapper<T> httpResponseMapper;

    /**
     * A null error mapping strategy is skipped, so the strategy the base class already holds stays
     * in place.
     */
    public SCRATCHHttpOperation(@Nonnull String baseUrl,
                                 @Nonnull SCRATCHNetworkQueue networkQueue,
                                 @Nonnull SCRATCHOperationQueue operationQueue,
                                 @Nonnull SCRATCHDispatchQueue dispatchQueue,
                                 @Nonnull SCRATCHHttpRequestFactory httpRequestFactory,
                                 SCRATCHHttpHeaderProvider httpHeaderProvider,
                                 @Nonnull SCRATCHHttpRequestParameter httpRequestParameter,
                                 SCRATCHHttpResponseMapper<T> httpResponseMapper,
                                 SCRATCHHttpErrorMappingStrategy errorMappingStrategy,
                                 int httpTimeoutInSeconds,
                                 @Nonnull CachePolicy cachePolicy,
                                 boolean followRedirects) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, httpHeaderProvider, httpTimeoutInSeconds, cachePolicy, followRedirects);
        this.httpRequestParameter = httpRequestParameter;
        this.httpResponseMapper = httpResponseMapper;

        if (errorMappingStrategy != null) {
            setErrorMappingStrategy(errorMappingStrategy);
        }
    }

    /**
     * Used only by Builder.doBuild; it adds the status code mapper on top of the public
     * constructor, which must run first as the delegating this(...) call.
     */
    private SCRATCHHttpOperation(@Nonnull String baseUrl,
                                 @Nonnull SCRATCHNetworkQueue networkQueue,
                                 @Nonnull SCRATCHOperationQueue operationQueue,
                                 @Nonnull SCRATCHDispatchQueue dispatchQueue,
                                 @Nonnull SCRATCHHttpRequestFactory httpRequestFactory,
                                 SCRATCHHttpHeaderProvider httpHeaderProvider,
                                 @Nonnull SCRATCHHttpRequestParameter httpRequestParameter,
                                 SCRATCHHttpResponseMapper<T> httpResponseMapper,
                                 SCRATCHHttpStatusCodeToOperationResultStatusMapper httpStatusCodeToOperationResultStatusMapper,
                                 SCRATCHHttpErrorMappingStrategy errorMappingStrategy,
                                 int httpTimeoutInSeconds,
                                 @Nonnull CachePolicy cachePolicy,
                                 boolean followRedirects) {
        this(baseUrl,
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                httpHeaderProvider,
                httpRequestParameter,
                httpResponseMapper,
                errorMappingStrategy,
                httpTimeoutInSeconds,
                cachePolicy,
                followRedirects);

        // As with the error mapping strategy, a null mapper leaves the base class setting
        // untouched.
        if (httpStatusCodeToOperationResultStatusMapper != null) {
            setHttpStatusCodeToOperationResultStatusMapper(httpStatusCodeToOperationResultStatusMapper);
        }
    }

    @Override
    protected String getRequestPath() {
        return httpRequestParameter.getRequestPath();
    }

    @Override
    protected SCRATCHHttpMethod getMethod() {
        // Converts between the two enums by constant name, so each method in the request
        // parameter's enum needs a same-named SCRATCHHttpMethod constant, otherwise valueOf throws
        // IllegalArgumentException.
        return SCRATCHHttpMethod.valueOf(httpRequestParameter.getHttpMethod().name());
    }

    @Override
    protected void getHeaders(final String requestPath, final HeaderReceivedCallback callback) {
        // Without a header provider only the request parameter's own headers are passed on.
        if (headerProvider != null) {
            // The provider gets the request path and the same parameters that getParameters
            // returns, so it can base its headers on them.
            headerProvider.fetchHeaders(requestPath, getParameters(), new SCRATCHHttpHeaderProvider.HeadersReadyCallback() {
                @Override
                public void onHeadersReceived(Map<String, String> headers) {
                    Map<String, String> mergedHeaders = new HashMap<>();
                    // The provider headers go in first, so on a shared key the request parameter's
                    // value wins; for example, provider Accept=a and parameter Accept=b produce
                    // Accept=b.
                    mergedHeaders.putAll(headers);
                    mergedHeaders.putAll(httpRequestParameter.getHeaders());

                    callback.onReceivedHeaders(mergedHeaders);
                }

                @Override
                public void onFetchHeadersError(List<SCRATCHOperationError> operationErrors) {
                    // Provider errors pass through unchanged and no headers are delivered.
                    callback.onFetchHeadersError(operationErrors);
                }
            });
        } else {
            // Copies the parameter's headers into a new map, so the callback gets a map separate
            // from the one the request parameter returned.
            callback.onReceivedHeaders(new HashMap<String, String>(httpRequestParameter.getHeaders()));
        }
    }

    @Override
    protected Map<String, Object> getParameters() {
        return httpRequestParameter.getParameters();
    }

    @Override
    protected SCRATCHOperationResult<T> convertHttpResponseToOperationResult(SCRATCHHttpResponse httpResponse) {
        // The mapper result becomes the response value; with no mapper the result still wraps a
        // response, only with a null value.
        return new SCRATCHOperationResultResponse<T>(
                httpResponseMapper != null ?
                        httpResponseMapper.mapObject(httpResponse) :
                        null);
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody() {
        return httpRequestParameter.getRequestBody();
    }

    @Override
    protected SCRATCHOperationResult<T> createEmptyOperationResult() {
        // Result with no value, built without a response or a mapper.
        return new SCRATCHOperationResultResponse<T>();
    }

    /*
     * Builder / Factory
     */

    public static <T> Builder<T> builder() {
        // Entry point of the staged builder; the type parameter is fixed here and carried through
        // every stage.
        return new Builder<T>();
    }

    @SuppressWarnings("unused")
    public void setHttpResponseMapper(SCRATCHHttpResponseMapper<T> httpResponseMapper) {
        this.httpResponseMapper = httpResponseMapper;
    }

    /**
     * Holds every value until build; each Setter_ stage stores one value into this shared builder
     * and returns the next stage, so the compiler enforces the order of the required values.
     */
    public static class Builder<T> {
        protected String baseUrl;

        protected SCRATCHNetworkQueue networkQueue;
        protected SCRATCHOperationQueue operationQueue;
        protected SCRATCHDispatchQueue dispatchQueue;
        protected SCRATCHHttpRequestFactory httpRequestFactory;
        protected SCRATCHHttpHeaderProvider httpHeaderProvider;
        protected SCRATCHHttpRequestParameter httpRequestParameter;
        protected SCRATCHHttpResponseMapper<T> httpResponseMapper;
        protected SCRATCHHttpStatusCodeToOperationResultStatusMapper httpStatusCodeToOperationResultStatusMapper;
        protected SCRATCHHttpErrorMappingStrategy errorMappingStrategy;
        /**
         * Defaults survive unless the optional stage overwrites them.
         */
        protected int httpTimeoutInSeconds = DEFAULT_CONNECTION_TIMEOUT;
        protected CachePolicy cachePolicy = DEFAULT_CACHE_POLICY;
        /**
         * Redirects are followed unless optionalFollowRedirects(false) is called.
         */
        private boolean followRedirects = true;

        /**
         * First stage; the base URL is stored as given, with no check.
         */
        public Setter_NetworkQueue<T> baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return new Setter_NetworkQueue<T>(this);
        }

        /**
         * Passes every collected value to the private constructor without validation, so a
         * required value given as null reaches the operation as null.
         */
        protected SCRATCHHttpOperation<T> doBuild() {
            return new SCRATCHHttpOperation<T>(baseUrl,
                    networkQueue,
                    operationQueue,
                    dispatchQueue,
                    httpRequestFactory,
                    httpHeaderProvider,
                    httpRequestParameter,
                    httpResponseMapper,
                    httpStatusCodeToOperationResultStatusMapper,
                    errorMappingStrategy,
                    httpTimeoutInSeconds,
                    cachePolicy,
                    followRedirects
            );
        }

        public static class Setter_NetworkQueue<T> {
            private final Builder<T> builder;

            public Setter_NetworkQueue(Builder<T> builder) {
                this.builder = builder;
            }

            public Setter_OperationQueue<T> networkQueue(SCRATCHNetworkQueue networkQueue) {
                builder.networkQueue = networkQueue;
                return new Setter_OperationQueue<T>(builder);
            }
        }

        public static class Setter_OperationQueue<T> {
            private final Builder<T> builder;

            public Setter_OperationQueue(Builder<T> builder) {
                this.builder = builder;
            }

            public Setter_DispatchQueue<T> operationQueue(SCRATCHOperationQueue operationQueue) {
                builder.operationQueue = operationQueue;
                return new Setter_DispatchQueue<T>(builder);
            }
        }

        public static class Setter_DispatchQueue<T> {
            private final Builder<T> builder;

            public Setter_DispatchQueue(Builder<T> builder) {
                this.builder = builder;
            }

            public Setter_HttpRequestFactory<T> dispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
                builder.dispatchQueue = dispatchQueue;
                return new Setter_HttpRequestFactory<T>(builder);
            }
        }

        public static class Setter_HttpRequestFactory<T> {
            private final Builder<T> builder;

            public Setter_HttpRequestFactory(Builder<T> builder) {
                this.builder = builder;
            }

            public Setter_HttpHeaderProvider<T> httpRequestFactory(SCRATCHHttpRequestFactory httpRequestFactory) {
                builder.httpRequestFactory = httpRequestFactory;
                return new Setter_HttpHeaderProvider<T>(builder);
            }
        }

        public static class Setter_HttpHeaderProvider<T> {
            private final Builder<T> builder;

            public Setter_HttpHeaderProvider(Builder<T> builder) {
                this.builder = builder;
            }

            public Setter_HttpRequestParameter<T> httpHeaderProvider(SCRATCHHttpHeaderProvider httpHeaderProvider) {
                builder.httpHeaderProvider = httpHeaderProvider;
                return new Setter_HttpRequestParameter<T>(builder);
            }
        }

        public static class Setter_HttpRequestParameter<T> {
            private final Builder<T> builder;

            public Setter_HttpRequestParameter(Builder<T> builder) {
                this.builder = builder;
            }

            public Setter_ResponseMapper<T> httpRequestParameter(SCRATCHHttpRequestParameter httpRequestParameter) {
                builder.httpRequestParameter = httpRequestParameter;
                return new Setter_ResponseMapper<T>(builder);
            }
        }

        public static class Setter_ResponseMapper<T> {
            private final Builder<T> builder;

            public Setter_ResponseMapper(Builder<T> builder) {
                this.builder = builder;
            }

            /**
             * Wraps the JSON mapper in HttpJsonResponseMapperAdapter, so the operation itself only
             * ever deals with SCRATCHHttpResponseMapper.
             */
            public Setter_OptionalValue<T> httpJsonResponseMapper(SCRATCHHttpJsonResponseMapper<T> httpJsonResponseMapper) {
                builder.httpResponseMapper = new HttpJsonResponseMapperAdapter<T>(httpJsonResponseMapper);
                return new Setter_OptionalValue<T>(builder);
            }

            public Setter_OptionalValue<T> httpResponseMapper(SCRATCHHttpResponseMapper<T> httpResponseMapper) {
                builder.httpResponseMapper = httpResponseMapper;
                return new Setter_OptionalValue<T>(builder);
            }
        }

        /**
         * Final stage; each setter returns this, so optional values can be set in any order, and a
         * repeated call overwrites the earlier value.
         */
        public static class Setter_OptionalValue<T> {
            private final Builder<T> builder;

            public Setter_OptionalValue(Builder<T> builder) {
                this.builder = builder;
            }

            public Setter_OptionalValue<T> optionalHttpStatusCodeToOperationResultStatusMapper(SCRATCHHttpStatusCodeToOperationResultStatusMapper httpStatusCodeToOperationResultStatusMapper) {
                builder.httpStatusCodeToOperationResultStatusMapper = httpStatusCodeToOperationResultStatusMapper;
                return this;
            }

            public Setter_OptionalValue<T> optionalErrorMappingStrategy(SCRATCHHttpErrorMappingStrategy errorMappingStrategy) {
                builder.errorMappingStrategy = errorMappingStrategy;
                return this;
            }

            /**
             * The value is stored unchanged, including zero or negative numbers.
             */
            public Setter_OptionalValue<T> optionalHttpTimeoutInSeconds(int httpTimeoutInSeconds) {
                builder.httpTimeoutInSeconds = httpTimeoutInSeconds;
                return this;
            }

            public Setter_OptionalValue<T> httpCachePolicy(CachePolicy cachePolicy) {
                builder.cachePolicy = cachePolicy;
                return this;
            }

            public Setter_OptionalValue<T> optionalFollowRedirects(boolean followRedirects) {
                builder.followRedirects = followRedirects;
                return this;
            }

            /**
             * Can be called more than once on the same stage; each call builds a new operation
             * from the current builder values.
             */
            public SCRATCHHttpOperation<T> build() {
                return builder.doBuild();
            }
        }
    }

    /**
     * Adapts a mapper that takes a JSON body to the response mapper interface used by the
     * operation.
     */
    public static class HttpJsonResponseMapperAdapter<T> implements SCRATCHHttpResponseMapper<T> {
        private final SCRATCHHttpJsonResponseMapper<T> httpJsonResponseMapper;

        public HttpJsonResponseMapperAdapter(@Nonnull SCRATCHHttpJsonResponseMapper<T> httpJsonResponseMapper) {
            this.httpJsonResponseMapper = httpJsonResponseMapper;
        }

        @Override
        public T mapObject(@Nonnull SCRATCHHttpResponse httpResponse) {
            // The JSON mapper sees only getJsonBody(); status and other response data are not
            // passed on.
            return httpJsonResponseMapper.mapObject(httpResponse.getJsonBody());
        }
    }
}
