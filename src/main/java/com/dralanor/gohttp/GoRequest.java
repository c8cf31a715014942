/*
 * Holds every setting of one HTTP request and runs it. The constructor is private and is called
 * only from Builder.create(), which copies the builder's settings and fills in a default log
 * strategy and executor. execute() validates the request, lets the auth strategy add its data, and
 * logs. It then hands the request to the executor, and the transformer turns the raw response into
 * a GoResponse of clazz. cancel() sets a flag that execute() checks after the network call and
 * after the transform. getEncodedUrl() and getEncodedBody() both build form-encoded text through
 * encodeParams().
 */
package com.dralanor.gohttp;

import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;
import com.dralanor.gohttp.executor.ExecutorResponse;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.gohttp.executor.OkHttpGoRequestExecutor;
import com.dralanor.gohttp.internal.GoRequestValidator;
import com.dralanor.gohttp.log.DummyLogStrategy;
import com.dralanor.gohttp.transformer.Transformer;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GoRequest {
    private AuthStrategy authStrategy;
    private byte[] body;
    /**
     * Defaults to NONE, both here and in the builder.
     */
    private Compression bodyCompression = Compression.NONE;
    private String bodyContentType;
    private InputStream bodyInputStream; // Should this one be here?
    private Map<String, String> bodyParams;
    private CachePolicy cachePolicy;
    /**
     * The target type passed to the transformer in execute().
     */
    private Class clazz;
    private boolean deduceBodyLength = false;

    private String defaultResponseCharset;
    private boolean followRedirects = true;
    private GoRequestExecutor goRequestExecutor;
    private Map<String, String> headers;
    private LogStrategy logStrategy;
    /**
     * Set by cancel() and never reset, so a cancelled request stays cancelled.
     */
    private boolean isCancelled = false;
    private Method method;
    private Map<String, String> queryParams;
    private long timeout;
    private Transformer transformer;
    private String url;

    private GoRequest() {
    }

    /**
     * Returns null instead of a response if the request was cancelled at either checkpoint, so
     * callers must handle null as well as the thrown exceptions.
     */
    public <T> GoResponse<T> execute() throws GoRequestException, InterruptedException, GoRequestServerException {
        // Validation runs before the auth strategy gets a chance to change the request.
        GoRequestValidator.validate(this);
        if (authStrategy != null)
            authStrategy.addAuthData(this);

        // Called without a null check; create() always supplies at least a DummyLogStrategy.
        logStrategy.logBeforeSendingRequest(this);
        ExecutorResponse response = goRequestExecutor.execute(this);
        // Checked once the executor returns, so a request cancelled while the call was in flight
        // yields null rather than being logged or transformed.
        if (isCancelled())
            return null;
        // Logged before the transform, so a failure inside the transformer still follows this
        // success log.
        logStrategy.logSuccessResponseReceived(this, response.getStatusCode(), response.getResponseMessage(), response.getHeaderFields());
        GoResponse goResponse = transformer.transform(response, clazz);
        // Second check, for a cancel that arrived while the transformer was running.
        if (isCancelled())
            return null;
        // Status and headers come from the executor's response, not from the transformer.
        goResponse.setHeaderFields(response.getHeaderFields());
        goResponse.setStatusCode(response.getStatusCode());
        return goResponse;
    }

    /**
     * The flag is set before disconnecting. An execute() whose executor call returns after this
     * point then sees the cancellation and returns null.
     */
    public void cancelAndDisconnect() {
        cancel();
        goRequestExecutor.disconnect(this);
    }

    public String getEncodedUrl() {
        StringBuilder urlBuilder = new StringBuilder(getUrl());
        if (getQueryParams() != null && !getQueryParams().isEmpty()) {
            urlBuilder.append("?");
            urlBuilder.append(encodeParams(getQueryParams()));
        }

        return urlBuilder.toString();
    }

    /**
     * A raw body takes priority over body params. With neither set, the result is an empty array,
     * never null. The body input stream is not considered here. For example, body params {"x":
     * "1"} give the UTF-8 bytes of "x=1".
     */
    public byte[] getEncodedBody() throws UnsupportedEncodingException {
        byte[] encodedBody = new byte[0];
        if (getBody() != null) {
            encodedBody = getBody();
        } else if (getBodyParams() != null && !getBodyParams().isEmpty()) {
            encodedBody = encodeParams(getBodyParams()).getBytes(DEFAULT_PARAMS_ENCODING);
        }

        return encodedBody;
    }

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /**
     * URL-encodes each key and value as UTF-8, joins each pair with '=' and the pairs with '&',
     * then drops the final '&'. For example, {"a": "1", "b": "2"} gives "a=1&b=2", with pair order
     * following the map's iteration order. Both a null map and an empty map give "".
     */
    private String encodeParams(Map<String, String> params) {
        if (params != null) {
            StringBuilder encodedQuery = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    encodedQuery.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING));
                    encodedQuery.append('=');
                    encodedQuery.append(URLEncoder.encode(entry.getValue(), DEFAULT_PARAMS_ENCODING));
                    encodedQuery.append('&');
                }

                String query = encodedQuery.toString();
                // The length check lets an empty map give "" without calling charAt on an empty
                // string.
                if (query.length() > 0 && query.charAt(query.length() - 1) == '&') {
                    query = query.substring(0, query.length() - 1);
                }
                return query;
            } catch (UnsupportedEncodingException uee) {
                // Every Java platform must support UTF-8, so the checked exception is turned into
                // an unchecked one rather than declared.
                throw new RuntimeException("Encoding not supported: " + DEFAULT_PARAMS_ENCODING, uee);
            }

        } else {
            return "";
        }
    }

    /**
     * Uses the platform default charset, whereas body params are always encoded as UTF-8.
     */
    public void setBody(String body) {
        this.body = body.getBytes();
    }

    /**
     * True only when a body stream is set and the deduce flag is on. Either one alone gives false.
     */
    public boolean canDeduceBodyLength() {
        return getBodyInputStream() != null && this.deduceBodyLength;
    }

    /**
     * Creates the map on first use. Adding an existing key replaces its value.
     */
    public void addQueryParam(String key, String value) {
        if (queryParams == null)
            queryParams = new HashMap<>();

        queryParams.put(key, value);
    }

    /**
     * Same lazy creation and replace-on-duplicate rule as addQueryParam, for the form body.
     */
    public void addBodyParam(String key, String value) {
        if (bodyParams == null)
            bodyParams = new HashMap<>();

        bodyParams.put(key, value);
    }

    /**
     * Same lazy creation and replace-on-duplicate rule, for request headers.
     */
    public void addHeader(String key, String value) {
        if (headers == null)
            headers = new HashMap<>();

        headers.put(key, value);
    }

    @Override
    public String toString() {
        // Builds the encoded URL through getEncodedUrl(), and decodes the body with the platform
        // default charset, matching setBody(String).
        return "GoRequest{" +
                "encodedUrl='" + getEncodedUrl() + '\'' +
                ", url='" + url + '\'' +
                ", clazz=" + clazz +
                ", queryParams=" + queryParams +
                ", bodyParams=" + bodyParams +
                ", headers=" + headers +
                ", method=" + method +
                ", body=" + (body == null ? "" : new String(body)) +
                ", bodyInputStream=" + bodyInputStream +
                ", bodyContentType='" + bodyContentType + '\'' +
                ", defaultResponseCharset='" + defaultResponseCharset + '\'' +
                ", logStrategy=" + logStrategy +
                ", authStrategy=" + authStrategy +
                ", transformer=" + transformer +
                ", goRequestExecutor=" + goRequestExecutor +
                ", timeout=" + timeout +
                ", deduceBodyLength=" + deduceBodyLength +
                '}';
    }

    /**
     * Does not stop the executor itself; cancelAndDisconnect() does that. This only makes
     * execute() return null at its next check.
     */
    public void cancel() {
        isCancelled = true;
    }

    public AuthStrategy getAuthStrategy() {
        return authStrategy;
    }

    public byte[] getBody() {
        return body;
    }

    public Compression getBodyCompression() {
        return bodyCompression;
    }

    public String getBodyContentType() {
        return bodyContentType;
    }

    public InputStream getBodyInputStream() { // Should this one be here?
        return bodyInputStream;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public Class getClazz() {
        return clazz;
    }

    public String getDefaultResponseCharset() {
        return defaultResponseCharset;
    }

    public GoRequestExecutor getGoRequestExecutor() {
        return goRequestExecutor;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public LogStrategy getLogStrategy() {
        return logStrategy;
    }

    public Method getMethod() {
        return method;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public long getTimeout() {
        return timeout;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public void setAuthStrategy(AuthStrategy authStrategy) {
        this.authStrategy = authStrategy;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setBodyCompression(Compression bodyCompression) {
        this.bodyCompression = bodyCompression;
    }

    public void setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
    }

    /**
     * The stream is stored as given; getEncodedBody() ignores it, and canDeduceBodyLength() looks
     * only at whether it is set.
     */
    public void setBodyInputStream(InputStream bodyInputStream) { // Should this one be here?
        this.bodyInputStream = bodyInputStream;
    }

    /**
     * Stores the caller's map itself, so later addBodyParam calls write into that map.
     */
    public void setBodyParams(Map<String, String> bodyParams) {
        this.bodyParams = bodyParams;
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /**
     * Named setClass because it sets clazz, the type handed to the transformer.
     */
    public void setClass(Class clazz) {
        this.clazz = clazz;
    }

    public void setDeduceBodyLength(boolean deduceBodyLength) {
        this.deduceBodyLength = deduceBodyLength;
    }


    public void setDefaultResponseCharset(String defaultResponseCharset) {
        this.defaultResponseCharset = defaultResponseCharset;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setLogStrategy(LogStrategy logStrategy) {
        this.logStrategy = logStrategy;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    /**
     * Stores the caller's map itself, so later addQueryParam calls write into that map.
     */
    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public void setRequestExecutor(GoRequestExecutor goRequestExecutor) {
        this.goRequestExecutor = goRequestExecutor;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum Method {
        GET,
        POST,
        DELETE,
        PUT,
        HEAD,
        PATCH,
    }

    /**
     * Each constant carries a header token: "gzip", "deflate", or null for NONE.
     */
    public enum Compression {
        NONE(null),
        GZIP("gzip"),
        DEFLATE("deflate");

        private String headerValue;

        Compression(String headerValue) {
            this.headerValue = headerValue;
        }

        /**
         * Returns null for NONE, so callers must treat null as no token.
         */
        public String getHeaderValue() {
            return headerValue;
        }
    }

    /**
     * Stored on the request and passed along as set; nothing in this class reads it.
     */
    public enum CachePolicy {
        USE_PROTOCOL_CACHE_POLICY, RELOAD_IGNORING_CACHE_DATA,
    }

    /**
     * Collects settings through chained setters and turns them into a GoRequest with create(). A
     * single builder can create many requests.
     */
    @SuppressWarnings({"unused", "WeakerAccess", "MissingReturnType"})
    public static class Builder {
        private AuthStrategy authStrategy;
        private byte[] body;
        private String bodyContentType;
        private InputStream bodyInputStream;
        private Map<String, String> bodyParams;
        private CachePolicy cachePolicy;
        private Class clazz;
        // Requests default to GET, uncompressed bodies and following redirects unless these are
        // changed.
        private Method method = Method.GET;
        private Compression bodyCompression = Compression.NONE;
        private boolean deduceBodyLength;

        private String defaultResponseCharset;
        private boolean followRedirects = true;
        private Map<String, String> headers;
        private LogStrategy logStrategy;
        private Map<String, String> queryParams;
        private GoRequestExecutor requestExecutor;
        private long timeout;
        private Transformer transformer;

        private String url;

        // Each create() makes a new request with its own copies of the param and header maps. The
        // body array reference is still shared with the builder.
        public GoRequest create() {
            GoRequest request = new GoRequest();
            request.setUrl(url);
            request.setClass(clazz);
            // LinkedHashMap copies keep the iteration order of the builder's map at the moment
            // create() runs.
            request.setQueryParams(queryParams == null ? null : new LinkedHashMap<>(queryParams));
            request.setBodyParams(bodyParams == null ? null : new LinkedHashMap<>(bodyParams));
            request.setHeaders(headers == null ? null : new LinkedHashMap<>(headers));
            request.setMethod(method);
            request.setBody(body);
            // Every request created from this builder receives the same InputStream object.
            request.setBodyInputStream(bodyInputStream);
            request.setBodyContentType(bodyContentType);
            request.setBodyCompression(bodyCompression);
            request.setDefaultResponseCharset(defaultResponseCharset);

            // Supplying a default here is what lets execute() call the log strategy without a null
            // check.
            request.setLogStrategy(logStrategy == null ? new DummyLogStrategy() : logStrategy);
            request.setAuthStrategy(authStrategy);
            // No default is supplied, so a transformer must be set on the builder before execute()
            // uses it.
            request.setTransformer(transformer);

            // Falls back to the OkHttp-based executor when none is set.
            request.setRequestExecutor(requestExecutor == null ? new OkHttpGoRequestExecutor() : requestExecutor);

            request.setTimeout(timeout);

            request.setDeduceBodyLength(deduceBodyLength);
            request.setCachePolicy(cachePolicy);
            request.setFollowRedirects(followRedirects);
            return request;
        }


        // Uses the platform default charset, the same as GoRequest.setBody(String).
        public Builder setBody(String body) {
            this.body = body.getBytes();
            return this;
        }

        // Creates the map on first use; a repeated key keeps only the last value. If
        // setQueryParams ran earlier, this writes into the caller's map.
        public Builder addQueryParam(String key, String value) {
            if (queryParams == null)
                queryParams = new HashMap<>();

            queryParams.put(key, value);
            return this;
        }

        public Builder addBodyParam(String key, String value) {
            if (bodyParams == null)
                bodyParams = new HashMap<>();

            bodyParams.put(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            if (headers == null)
                headers = new HashMap<>();

            headers.put(key, value);
            return this;
        }

        public Builder setAuthStrategy(AuthStrategy authStrategy) {
            this.authStrategy = authStrategy;
            return this;
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder setBodyCompression(Compression bodyCompression) {
            this.bodyCompression = bodyCompression;
            return this;
        }

        public Builder setBodyContentType(String bodyContentType) {
            this.bodyContentType = bodyContentType;
            return this;
        }

        public Builder setBodyInputStream(InputStream bodyInputStream) {
            this.bodyInputStream = bodyInputStream;
            return this;
        }

        public Builder setBodyParams(Map<String, String> bodyParams) {
            this.bodyParams = bodyParams;
            return this;
        }

        public Builder setCachePolicy(CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        public Builder setClass(Class clazz) {
            this.clazz = clazz;
            return this;
        }

        public Builder setDeduceBodyLength(boolean deduceBodyLength) {
            this.deduceBodyLength = deduceBodyLength;
            return this;
        }

        public Builder setDefaultResponseCharset(String defaultResponseCharset) {
            this.defaultResponseCharset = defaultResponseCharset;
            return this;
        }

        public Builder setFollowRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        // Keeps the caller's map, so later addHeader calls change it; each request created
        // afterwards still gets a copy.
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setLogStrategy(LogStrategy logStrategy) {
            this.logStrategy = logStrategy;
            return this;
        }

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Builder setQueryParams(Map<String, String> queryParams) {
            this.queryParams = queryParams;
            return this;
        }

        public Builder setRequestExecutor(GoRequestExecutor requestExecutor) {
            this.requestExecutor = requestExecutor;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setTransformer(Transformer transformer) {
            this.transformer = transformer;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


    }
}
