/*
 * Runs one HTTP request as a queued operation and turns its reply into a typed operation result.
 * start only puts the operation on the network queue, and internalRun then fetches headers through
 * getHeaders. preExecute builds a request from the subclass's method, path, parameters and body,
 * and doExecute sends it. Replies are converted on the operation queue by the subclass's
 * convertHttpResponseToOperationResult, and an error may instead restart the whole sequence when
 * the header provider asks for it. Cancellation is checked between steps, and cancel() reaches the
 * live request and the wrapped response through shared fields.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.SCRATCHObjectMappingException;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.http.errormapping.SCRATCHDefaultHttpErrorMappingStrategy;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHJsonParserError;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHResponseConversionError;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Subclasses must supply getRequestPath and convertHttpResponseToOperationResult; getMethod,
 * getParameters, getRequestBody and postExecute are optional hooks whose defaults are GET, an
 * empty map, no body and nothing.
 */
public abstract class SCRATCHAbstractHttpOperation<T> extends SCRATCHAbstractOperation<T> {

    /**
     * Used only by start, to enqueue this operation.
     */
    private final SCRATCHNetworkQueue networkQueue;
    /**
     * Null until preExecute builds it after headers arrive, and replaced on every rerun; cancel()
     * reads it under the same lock that guards its assignment.
     */
    protected SCRATCHHttpRequest httpRequest;
    /**
     * Set only for responses the mapper treats as success, so cancel() can flag a response that is
     * still being converted.
     */
    protected SCRATCHCancellableHttpResponse cancelableHttpResponse;
    /**
     * Turns error replies that are not mapped to success into operation errors; the setter rejects
     * null.
     */
    protected SCRATCHHttpErrorMappingStrategy errorMappingStrategy = new SCRATCHDefaultHttpErrorMappingStrategy();
    /**
     * Decides which status codes count as success on both the response path and the error path.
     */
    private SCRATCHHttpStatusCodeToOperationResultStatusMapper httpStatusCodeToOperationResultStatusMapper = new SCRATCHSuccessHttpStatusCodeToSuccessOperationResultMapper();
    /**
     * A copy of the headers from the latest fetch; it is handed to the provider when deciding on a
     * resend and shown by toString, and it stays null until the first fetch succeeds.
     */
    private Map<String, String> requestHeaders;
    protected SCRATCHHttpRequestFactory httpRequestFactory;
    protected String baseUrl;
    protected final SCRATCHHttpHeaderProvider headerProvider;
    protected int httpTimeoutInSeconds;
    protected CachePolicy cachePolicy;
    /**
     * Of all the request kinds, only GET requests are given this flag.
     */
    protected final boolean followRedirects;
    /**
     * Passed to every request kind except HEAD, and read only when preExecute builds the request,
     * so it must be set before that.
     */
    protected boolean streamResponseBody;

    public SCRATCHAbstractHttpOperation(String baseUrl,
                                        SCRATCHNetworkQueue networkQueue,
                                        SCRATCHOperationQueue operationQueue,
                                        SCRATCHDispatchQueue dispatchQueue,
                                        SCRATCHHttpRequestFactory httpRequestFactory,
                                        SCRATCHHttpHeaderProvider headerProvider,
                                        int httpTimeoutInSeconds,
                                        CachePolicy cachePolicy,
                                        boolean followRedirects) {
        super(operationQueue, dispatchQueue);

        this.networkQueue = networkQueue;
        this.httpRequestFactory = httpRequestFactory;
        this.baseUrl = baseUrl;
        this.headerProvider = headerProvider;
        this.httpTimeoutInSeconds = httpTimeoutInSeconds;
        this.cachePolicy = cachePolicy;
        this.followRedirects = followRedirects;
    }

    @Override
    public synchronized void start() {
        // Starting only enqueues; nothing here sends the request directly.
        networkQueue.add(this);
    }

    @Override
    protected void internalRun() {
        // Cancellation is checked before the header fetch, again once headers arrive, before
        // sending and after sending, so a cancel at any of these points ends in one cancelled
        // result instead of further work.
        if (!checkIfCancelledAndDispatchCancelledIfRequired()) {
            preExecute(new Runnable() {
                @Override
                public void run() {
                    if (!checkIfCancelledAndDispatchCancelledIfRequired()) {
                        doExecute();

                        // postExecute runs as soon as doExecute returns, with no link to when the
                        // response or error callbacks fire.
                        if (!checkIfCancelledAndDispatchCancelledIfRequired()) {
                            postExecute();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the cancel flag, and when it is set dispatches a cancelled result unless some result
     * has already gone out, so repeated checks never dispatch twice.
     */
    private boolean checkIfCancelledAndDispatchCancelledIfRequired() {
        boolean isCancelled = isCancelledField.get();

        if (isCancelled && !resultDispatched.get()) {
            dispatchResult(createCancelledOperationResult());
        }
        return isCancelled;
    }

    protected void doExecute() {
        httpRequest.execute(new SCRATCHHttpRequestCallback.WithDebugId() {
            @Override
            public void didReceiveResponse(SCRATCHHttpResponse httpResponse) {
                handleResponse(httpResponse);
            }

            @Override
            public void didReceiveError(SCRATCHHttpError httpError) {
                // A true answer restarts from internalRun, which fetches headers again and builds
                // a new httpRequest before resending.
                if (shouldResendRequestOnHttpError(httpRequest.getUrl(), httpError, requestHeaders)) {
                    internalRun();
                } else {
                    handleError(httpError);
                }
            }

            @Override
            public String getDebugId() {
                return "ExecuteCallback" + "@" + getClass().getName() + ".URL:" + baseUrl;
            }
        });
    }

    protected void handleResponse(final SCRATCHHttpResponse httpResponse) {
        // The conversion runs as a task on operationQueue at this operation's priority rather than
        // inside the request callback.
        operationQueue.add(new SCRATCHQueueTask.WithDebugId() {
            @Override
            public void run() {
                SCRATCHOperationResult<T> operationResult;
                // Checked again because a cancel can arrive between the reply landing and this
                // task running; a cancelled result then replaces the conversion.
                if (SCRATCHAbstractHttpOperation.this.isCancelled()) {
                    operationResult = createCancelledOperationResult();
                } else {
                    operationResult = getOperationResult(httpResponse);
                }
                SCRATCHAbstractHttpOperation.this.dispatchResult(operationResult);
            }

            @Override
            public Priority getPriority() {
                return SCRATCHAbstractHttpOperation.this.priority;
            }

            @Override
            public String getDebugId() {
                return "HandleResponseTask" + "@" + SCRATCHAbstractHttpOperation.this.getClass().getName() + ".URL:" + baseUrl;
            }
        });
    }

    protected void handleError(SCRATCHHttpError httpError) {
        // When the mapper counts this error's code as success, the error's code and body are
        // converted as an ordinary reply instead of being mapped to errors.
        if (responseIsSuccessful(httpError.getHttpCode())) {
            dispatchResult(convertInvalidHttpResponseToSuccessfulOperationResult(httpError));
        } else {
            dispatchOperationResultWithErrors(errorMappingStrategy.mapErrors(httpError));
        }
    }

    /**
     * Wraps the error in HttpResponseFromHttpError and converts it with the same exception
     * handling as getOperationResult, but without a cancellable wrapper, so cancel() cannot flag
     * this response.
     */
    private SCRATCHOperationResult<T> convertInvalidHttpResponseToSuccessfulOperationResult(SCRATCHHttpError httpError) {
        SCRATCHHttpResponse httpResponse = new HttpResponseFromHttpError(httpError);
        try {
            return convertHttpResponseToOperationResult(httpResponse);
        } catch (SCRATCHJsonParserException e) {
            return createJsonParserErrorResult(e);
        } catch (SCRATCHObjectMappingException e) {
            String message = buildExceptionMessageFromResponse(httpResponse);
            return createResponseConvertionErrorResult(new SCRATCHHttpResponseConvertionRuntimeException(message, e));
        }
    }

    protected boolean shouldResendRequestOnHttpError(String url, SCRATCHHttpError httpError, Map<String, String> requestHeaders) {
        // With no provider there is never a resend; otherwise the provider sees the URL, the
        // error's code and body, and the headers the request was sent with.
        return headerProvider != null && headerProvider.processHttpError(url, httpError.getHttpCode(), httpError.getBody(), requestHeaders);
    }

    /**
     * Fetches headers from the provider asynchronously, or reports an empty map at once when there
     * is none.
     */
    protected void getHeaders(final String requestUrl, final HeaderReceivedCallback callback) {
        if (headerProvider != null) {
            headerProvider.fetchHeaders(requestUrl, getParameters(), new SCRATCHHttpHeaderProvider.HeadersReadyCallback() {
                @Override
                public void onHeadersReceived(final Map<String, String> headersForAuthentication) {
                    // Received headers are re-posted as a task on operationQueue at this
                    // operation's priority before the callback sees them.
                    operationQueue.add(new SCRATCHQueueTask() {
                        @Override
                        public void run() {
                            callback.onReceivedHeaders(headersForAuthentication);
                        }

                        @Override
                        public Priority getPriority() {
                            return SCRATCHAbstractHttpOperation.this.priority;
                        }
                    });
                }

                @Override
                public void onFetchHeadersError(List<SCRATCHOperationError> errors) {
                    // Fetch errors go straight to the callback on whatever thread reported them,
                    // with no queue hop.
                    callback.onFetchHeadersError(errors);
                }
            });
        } else {
            callback.onReceivedHeaders(Collections.<String, String>emptyMap());
        }
    }

    /**
     * A status the mapper maps to SUCCESS is wrapped and converted by the subclass; any other
     * status goes to convertInvalidHttpResponseToOperationResult, so a mapped-out 500 with body B
     * becomes one SCRATCHError(500, B).
     */
    protected SCRATCHOperationResult<T> getOperationResult(SCRATCHHttpResponse httpResponse) {
        boolean responseIsSuccesful = responseIsSuccessful(httpResponse.getStatusCode());
        try {
            if (responseIsSuccesful) {
                // Kept in the field so that cancel() can flag this response while the subclass
                // reads it.
                cancelableHttpResponse = new SCRATCHCancellableHttpResponse(httpResponse);
                return convertHttpResponseToOperationResult(cancelableHttpResponse);
            } else {
                return convertInvalidHttpResponseToOperationResult(httpResponse.getStatusCode(), httpResponse);
            }
        } catch (SCRATCHJsonParserException e) {
            return createJsonParserErrorResult(e);
        } catch (SCRATCHObjectMappingException e) {
            // The message names the request URL, the method and the status code, which relies on
            // preExecute having set httpRequest.
            String message = buildExceptionMessageFromResponse(httpResponse);
            return createResponseConvertionErrorResult(new SCRATCHHttpResponseConvertionRuntimeException(message, e));
        }
    }

    private boolean responseIsSuccessful(int statusCode) {
        return httpStatusCodeToOperationResultStatusMapper.mapStatusCode(statusCode) == SCRATCHOperationResult.Status.SUCCESS;
    }

    private String buildExceptionMessageFromResponse(SCRATCHHttpResponse httpResponse) {
        return "Error while converting http response.\nHttpRequestUrl: " + httpRequest.getUrl() + "\nHttpRequestMethod: " + httpRequest.getMethod() + "\nResponseStatusCode: " + httpResponse.getStatusCode();
    }

    protected abstract SCRATCHOperationResult<T> convertHttpResponseToOperationResult(SCRATCHHttpResponse httpResponse);

    /**
     * By default the result carries one SCRATCHError holding the status code and the raw body
     * text.
     */
    protected SCRATCHOperationResult<T> convertInvalidHttpResponseToOperationResult(int httpCode,
                                                                                    SCRATCHHttpResponse httpResponse) {
        SCRATCHOperationResult<T> result = createEmptyOperationResult();
        result.initializeWithSingleError(new SCRATCHError(httpCode, httpResponse.getBody()));
        return result;
    }

    protected void preExecute(final Runnable callback) {
        final SCRATCHAbstractHttpOperation<T> finalThis = this;
        // Computed once, then used for both the header fetch and the request, so both see the same
        // URL.
        final String url = getRequestUrl();
        getHeaders(url, new HeaderReceivedCallback() {
            @Override
            public void onReceivedHeaders(Map<String, String> headers) {
                if (!checkIfCancelledAndDispatchCancelledIfRequired()) {
                    // Holds the same monitor as cancel(), so a concurrent cancel sees either no
                    // request or the fully assigned one.
                    synchronized (finalThis) {
                        // The headers are copied into a new map, so the stored map is separate
                        // from the one the provider passed.
                        requestHeaders = new HashMap<>(headers);
                        switch (getMethod()) {
                            // GET is the only kind given followRedirects, and HEAD (259) takes
                            // neither a body nor the streaming flag.
                            case GET:
                                httpRequest = httpRequestFactory.createNewGetRequest(url, getParameters(), requestHeaders, httpTimeoutInSeconds, cachePolicy, streamResponseBody, followRedirects);
                                break;
                            case POST:
                                httpRequest = httpRequestFactory.createNewPostRequest(url, getParameters(), requestHeaders, getRequestBody(), httpTimeoutInSeconds, cachePolicy, streamResponseBody);
                                break;
                            case PUT:
                                httpRequest = httpRequestFactory.createNewPutRequest(url, getParameters(), requestHeaders, getRequestBody(), httpTimeoutInSeconds, cachePolicy, streamResponseBody);
                                break;
                            case PATCH:
                                httpRequest = httpRequestFactory.createNewPatchRequest(url, getParameters(), requestHeaders, getRequestBody(), httpTimeoutInSeconds, cachePolicy, streamResponseBody);
                                break;
                            case DELETE:
                                httpRequest = httpRequestFactory.createNewDeleteRequest(url, getParameters(), requestHeaders, getRequestBody(), httpTimeoutInSeconds, cachePolicy, streamResponseBody);
                                break;
                            case HEAD:
                                httpRequest = httpRequestFactory.createNewHeadRequest(url, getParameters(), requestHeaders, httpTimeoutInSeconds, cachePolicy);
                                break;
                        }
                    }
                    // Runs outside the lock, so doExecute and the cancel check that follows it do
                    // not hold the monitor.
                    callback.run();
                }
            }

            @Override
            public void onFetchHeadersError(List<SCRATCHOperationError> errors) {
                // A header failure dispatches its errors without a cancel check and never runs the
                // callback, so no request is sent.
                SCRATCHOperationResult<T> result = createEmptyOperationResult();
                result.initializeWithErrors(errors);
                dispatchResult(result);
            }
        });
    }

    private String getRequestUrl() {
        String path = getRequestPath();
        // A relative path is appended to baseUrl, so path "/items" with base B becomes B +
        // "/items"; an absolute path is used unchanged.
        return SCRATCHUrlUtils.isRelativeUrl(path) ? SCRATCHStringUtils.defaultString(baseUrl) + path : path;
    }

    protected SCRATCHHttpMethod getMethod() {
        return SCRATCHHttpMethod.GET;
    }

    protected abstract String getRequestPath();

    protected SCRATCHHttpRequestBody getRequestBody() {
        return null;
    }

    /**
     * A new map on each call; it is called for the header fetch, the request and toString, so
     * overrides should give the same contents each time.
     */
    protected Map<String, Object> getParameters() {
        return new HashMap<>();
    }

    protected void postExecute() {
    }

    /**
     * The live request is cancelled first, then the wrapped response is flagged, and only then is
     * the operation itself marked cancelled.
     */
    @Override
    public synchronized void cancel() {
        if (httpRequest != null) {
            httpRequest.cancel();
        }

        // Flags the response kept by getOperationResult, if one was kept.
        SCRATCHCancelableUtil.safeCancel(cancelableHttpResponse);

        super.cancel();
    }

    protected void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setHttpRequestFactory(SCRATCHHttpRequestFactory httpRequestFactory) {
        this.httpRequestFactory = httpRequestFactory;
    }

    public void setErrorMappingStrategy(SCRATCHHttpErrorMappingStrategy errorMappingStrategy) {
        Validate.notNull(errorMappingStrategy);
        this.errorMappingStrategy = errorMappingStrategy;
    }

    public void setHttpStatusCodeToOperationResultStatusMapper(SCRATCHHttpStatusCodeToOperationResultStatusMapper httpStatusCodeToOperationResultStatusMapper) {
        // Replacing the mapper changes success detection on both the response and error paths.
        this.httpStatusCodeToOperationResultStatusMapper = httpStatusCodeToOperationResultStatusMapper;
    }

    protected SCRATCHOperationResult<T> createJsonParserErrorResult(SCRATCHJsonParserException e) {
        // Built on createEmptyOperationResult, so a subclass's result type and its initial flags
        // carry over into error results.
        SCRATCHOperationResult<T> result = createEmptyOperationResult();
        result.initializeWithSingleError(new SCRATCHJsonParserError(e));
        return result;
    }

    protected SCRATCHOperationResult<T> createResponseConvertionErrorResult(SCRATCHHttpResponseConvertionRuntimeException e) {
        SCRATCHOperationResult<T> result = createEmptyOperationResult();
        result.initializeWithSingleError(new SCRATCHResponseConversionError(e));
        return result;
    }

    public void setStreamResponseBody(boolean streamResponseBody) {
        this.streamResponseBody = streamResponseBody;
    }

    /**
     * Passed unchanged to every request the factory creates.
     */
    public enum CachePolicy {
        USE_PROTOCOL_CACHE_POLICY, RELOAD_IGNORING_CACHE_DATA
    }

    @Override
    public String toString() {
        // Calls getMethod, getRequestUrl and getParameters each time, so the output follows the
        // current hook values; headers print as null before the first fetch.
        final StringBuilder sb = new StringBuilder("SCRATCHAbstractHttpOperation{");
        sb.append("method=").append(getMethod());
        sb.append(", url='").append(getRequestUrl()).append('\'');
        sb.append(", parameters='").append(getParameters()).append('\'');
        sb.append(", headers='").append(requestHeaders).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * preExecute builds and sends the request in onReceivedHeaders, and dispatches an error result
     * from onFetchHeadersError.
     */
    public interface HeaderReceivedCallback {

        void onReceivedHeaders(Map<String, String> headers);

        void onFetchHeadersError(List<SCRATCHOperationError> errors);
    }

    /**
     * Lets an error whose code maps to success go through the normal response converter; it has no
     * headers and no body stream, its source is UNKNOWN, and only its code, text body and JSON
     * body come from the error.
     */
    private static class HttpResponseFromHttpError implements SCRATCHHttpResponse {

        private final SCRATCHHttpError error;

        private HttpResponseFromHttpError(@Nonnull SCRATCHHttpError error) {
            this.error = error;
        }

        @Override
        public int getStatusCode() {
            return error.getHttpCode();
        }

        @Override
        public Map<String, String> getHeaders() {
            return Collections.emptyMap();
        }

        @Override
        public String getBody() {
            return error.getBody();
        }

        @Override
        public SCRATCHJsonRootNode getJsonBody() {
            return error.getJsonBody();
        }

        @Override
        public ResponseSource getSource() {
            return ResponseSource.UNKNOWN;
        }

        @Override
        public InputStream getBodyData() {
            return null;
        }

        @Override
        public String getHeader(String headerName) {
            // Every header lookup yields an empty string rather than null.
            return "";
        }
    }
}
