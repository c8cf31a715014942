/*
 * Adapts a GoHttp request to the SCRATCHHttpRequest interface. The constructor builds the
 * GoRequest once, and subclasses set the method and parameters in prepareRequest. execute then
 * calls the request and reports the outcome to the callback before returning. Failures become
 * error responses whose codes come from GoHttpConfiguration, while unexpected runtime exceptions
 * are logged with the URL and rethrown.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.GoResponse;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.gohttp.transformer.InputStreamTransformer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequest;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestCallback;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link SCRATCHHttpRequest} using the GoHttp library.
 */
public abstract class GoHttpHttpRequest implements SCRATCHHttpRequest {

    private final String requestedURL;
    private final GoRequest request;
    private final Map<String, Object> parameters;
    private final GoHttpConfiguration goHttpConfiguration;
    private static final String TAG = GoHttpHttpRequest.class.getSimpleName();

    public GoHttpHttpRequest(GoRequestExecutor GoRequestExecutor, LogStrategy logStrategy, final String baseUrl, String path, Map<String, Object> parameters, final Map<String, String> headers,
                             SCRATCHHttpRequestBody body, long timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, GoHttpConfiguration configuration, boolean followRedirect) {
        Validate.notNull(logStrategy);
        this.parameters = parameters;
        this.goHttpConfiguration = configuration;

        requestedURL = baseUrl + path;

        // Headers are copied into a new map, so later changes to the caller's map do not reach the
        // request, and a null headers map throws here. The response is requested as an
        // InputStream.
        GoRequest.Builder builder = new GoRequest.Builder()
                .setLogStrategy(logStrategy)
                .setHeaders(new HashMap<>(headers))
                .setTransformer(new InputStreamTransformer())
                .setClass(InputStream.class)
                .setRequestExecutor(GoRequestExecutor)
                .setTimeout(timeout)
                .setCachePolicy(CACHE_POLICY_MAP.get(cachePolicy))
                .setFollowRedirects(followRedirect);

        // The content type is forwarded only when it is set, and a body whose getRequestBody is
        // null still passes that null to setBodyInputStream.
        if (body != null) {
            builder.setBodyInputStream(body.getRequestBody());
            if (body.getRequestContentType() != null) {
                builder.setBodyContentType(body.getRequestContentType());
            }
        }

        request = builder.create();
        request.setUrl(requestedURL);
    }

    public GoHttpHttpRequest(GoRequestExecutor goRequestExecutor, LogStrategy logStrategy, final String baseUrl, String path, Map<String, Object> parameters, Map<String, String> headers,
                             SCRATCHHttpRequestBody body, long timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, GoHttpConfiguration configuration) {
        // Follows redirects by default.
        this(goRequestExecutor, logStrategy, baseUrl, path, parameters, headers, body, timeout, cachePolicy, configuration, true);
    }

    public GoHttpHttpRequest(GoRequestExecutor goRequestExecutor, LogStrategy logStrategy, final String baseUrl, String path, Map<String, Object> parameters, Map<String, String> headers,
                             SCRATCHHttpRequestBody body, long timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        // Uses a configuration with default values: error code 500 for timeouts and I/O failures,
        // and no disconnect on cancel.
        this(goRequestExecutor, logStrategy, baseUrl, path, parameters, headers, body, timeout, cachePolicy, new GoHttpConfiguration());
    }

    @Override
    public void execute(SCRATCHHttpRequestCallback callback) {
        Map<String, String> stringParameters = GoHttpParametersHelper.toStringMap(parameters);
        // The subclass must set the method and parameters here, because the request is sent with
        // whatever prepareRequest configured.
        prepareRequest(request, stringParameters);
        try {
            final GoResponse response = request.execute();
            // A null response is treated as cancellation and reported as a GoHttpRequestCancelled
            // error rather than as a response.
            if(response == null){
                // Request has been cancelled.
                callback.didReceiveError(new GoHttpRequestCancelled());
            } else {
                callback.didReceiveResponse(new GoHttpHttpResponse(response));
            }
        } catch (GoRequestException e) {
            // I/O-level failures carry the configured ioErrorCode, and the interruptions below
            // carry requestTimeoutErrorCode; both are 500 unless configured otherwise.
            callback.didReceiveError(new GoHttpRequestExceptionHttpResponse(e, goHttpConfiguration.getIoErrorCode()));
        } catch (InterruptedException e) {
            callback.didReceiveError(new GoHttpRequestExceptionHttpResponse(e, goHttpConfiguration.getRequestTimeoutErrorCode()));
        } catch (GoRequestServerException e) {
            callback.didReceiveError(new GoHttpServerErrorHttpResponse(e));
        } catch (RuntimeException e){
            // Any other runtime exception is logged with the requested URL and propagates to the
            // caller, so the callback is not invoked.
            logExceptionWitStackTrace(e);
            throw e;
        }
    }

    @Override
    public void cancel() {
        // Chosen per configuration; both calls act on the one GoRequest built in the constructor.
        if (goHttpConfiguration.isCancelAndDisconnect()) {
            request.cancelAndDisconnect();
        } else {
            request.cancel();
        }
    }

    protected abstract void prepareRequest(GoRequest goRequest, Map<String, String> stringParameters);

    public void logExceptionWitStackTrace(Exception e) {
        SCRATCHLogger.e(GoHttpHttpRequest.class.getName(), "REQUEST EXCEPTION: " + e.getMessage() + "\n\n\tREQUESTED URL:" + requestedURL, e);
    }

    @Override
    public String getMethod() {
        return "";
    }

    @Override
    public String getUrl() {
        return requestedURL;
    }

    /**
     * Only the two listed policies have entries, so any other CachePolicy value, or null, yields
     * null from get in the constructor.
     */
    private static final Map<SCRATCHAbstractHttpOperation.CachePolicy, GoRequest.CachePolicy> CACHE_POLICY_MAP = new HashMap<>();

    static {
        CACHE_POLICY_MAP.put(SCRATCHAbstractHttpOperation.CachePolicy.RELOAD_IGNORING_CACHE_DATA, GoRequest.CachePolicy.RELOAD_IGNORING_CACHE_DATA);
        CACHE_POLICY_MAP.put(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY, GoRequest.CachePolicy.USE_PROTOCOL_CACHE_POLICY);
    }

}
