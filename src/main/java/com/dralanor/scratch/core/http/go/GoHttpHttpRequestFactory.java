/*
 * Creates GET, POST, PUT, PATCH, DELETE and HEAD request objects that all share the executor, log
 * strategy, base URL and configuration held by the factory. Each create method turns its int
 * timeout into milliseconds and passes those shared values on, so a setter affects only requests
 * created after it runs. Constructors chain to the executor-and-URL one, which installs a default
 * configuration and log strategy; the Builder path fills in defaults for the log strategy and base
 * URL only.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.gohttp.log.SimpleLogStrategy;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequest;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.preferences.SCRATCHUpdatableApplicationPreferenceStoreLayer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * A {@link com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory} implementation that sends requests via a {@link GoRequestExecutor}.
 *
 */
@Deprecated
public class GoHttpHttpRequestFactory implements SCRATCHHttpRequestFactory {

    private SimpleLogStrategy logStrategy;
    private GoHttpConfiguration goHttpConfiguration;
    private final GoRequestExecutor requestExecutor;
    private String baseURL;
    private SCRATCHUpdatableApplicationPreferenceStoreLayer applicationPreferences;

    public GoHttpHttpRequestFactory(final GoRequestExecutor requestExecutor, final String baseURL,
                                    final SCRATCHUpdatableApplicationPreferenceStoreLayer applicationPreferences) {
        // Chaining first validates the executor and installs the default log strategy; unlike the
        // other constructors, this one rejects a null preference store.
        this(requestExecutor, baseURL);
        Validate.notNull(applicationPreferences);
        this.applicationPreferences = applicationPreferences;
    }

    public GoHttpHttpRequestFactory(final GoRequestExecutor requestExecutor, final String baseURL) {
        // Only the executor is checked; a null baseURL is kept as given on this path.
        Validate.notNull(requestExecutor);
        // Default configuration, replaced afterwards by the constructor that takes one.
        goHttpConfiguration = new GoHttpConfiguration();
        this.requestExecutor = requestExecutor;
        this.baseURL = baseURL;
        setDefaultLogStrategy();
    }

    public GoHttpHttpRequestFactory(final GoRequestExecutor requestExecutor) {
        this(requestExecutor, "");
    }

    public GoHttpHttpRequestFactory(final GoRequestExecutor requestExecutor, final GoHttpConfiguration goHttpConfiguration) {
        this(requestExecutor, "");
        // Overwrites the default from the chained constructor, even with null.
        this.goHttpConfiguration = goHttpConfiguration;
    }

    private GoHttpHttpRequestFactory(Builder builder) {
        baseURL = builder.baseURL;
        applicationPreferences = builder.applicationPreferences;
        requestExecutor = builder.requestExecutor;
        setLogStrategy(builder.logStrategy);
        // Unlike the log strategy and base URL, the configuration gets no default here, so it
        // stays null when the builder was not given one.
        setGoHttpConfiguration(builder.goHttpConfiguration);

        // Default logging only when the builder supplied no strategy; an explicit one is kept as
        // is.
        if (logStrategy == null) {
            setDefaultLogStrategy();
        }

        // A missing base URL becomes empty, matching the single-argument constructor.
        if (baseURL == null) {
            baseURL = "";
        }
    }

    @Override
    public void setValidateCertificates(final boolean validateCertificates) {
        // Changes the shared executor, so it affects every request that executor sends, including
        // requests created earlier.
        requestExecutor.setValidateCertificates(validateCertificates);
    }

    @Override
    public SCRATCHHttpRequest createNewGetRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes) {
        // Redirects are followed unless the caller uses the overload with the extra flag.
        return createNewGetRequest(path, parameters, headers, timeout, cachePolicy, useRawBytes, true);
    }

    @Override
    public SCRATCHHttpRequest createNewGetRequest(final String path, final Map<String, Object> parameters, final Map<String, String> headers, final int timeout, final SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, final boolean useRawBytes, final boolean followRedirection) {
        // Int multiplication, e.g. 30 becomes 30000; a timeout above 2147483 wraps past the int
        // range.
        return new GoHttpHttpRequestGet(requestExecutor, logStrategy, baseURL, path, parameters, headers, (timeout * 1000), cachePolicy, goHttpConfiguration, followRedirection);
    }

    @Override
    public SCRATCHHttpRequest createNewPostRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes) {
        // The body is handed on; the POST type then chooses from it whether parameters go in the
        // query or the body.
        return new GoHttpHttpRequestPost(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, (timeout * 1000), cachePolicy, goHttpConfiguration);
    }

    @Override
    public SCRATCHHttpRequest createNewPutRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes) {
        return new GoHttpHttpRequestPut(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, (timeout * 1000), cachePolicy, goHttpConfiguration);
    }

    @Override
    public SCRATCHHttpRequest createNewPatchRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes) {
        return new GoHttpHttpRequestPatch(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, (timeout * 1000), cachePolicy, goHttpConfiguration);
    }

    @Override
    public SCRATCHHttpRequest createNewDeleteRequest(String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy, boolean useRawBytes) {
        return new GoHttpHttpRequestDelete(requestExecutor, logStrategy, baseURL, path, parameters, headers, requestBody, (timeout * 1000), cachePolicy, goHttpConfiguration);
    }

    @Override
    public SCRATCHHttpRequest createNewHeadRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        // As in the other methods, the timeout is converted from seconds to
        // milliseconds.
        return new GoHttpHttpRequestHead(requestExecutor, logStrategy, baseURL, path, parameters, headers, (timeout * 1000), cachePolicy, goHttpConfiguration);
    }

    /**
     * Built in a local and assigned last, so the field never holds a strategy whose parts are not
     * yet set. Only exceptions, communication errors and error status codes are logged by default.
     */
    private void setDefaultLogStrategy() {
        final SimpleLogStrategy logStrategy = new SimpleLogStrategy(new DefaultLoggerAdapter());
        final Set<SimpleLogStrategy.LoggingPart> parts = new HashSet<>();
        parts.add(SimpleLogStrategy.LoggingPart.EXCEPTIONS);
        parts.add(SimpleLogStrategy.LoggingPart.COMMUNICATION_ERRORS);
        parts.add(SimpleLogStrategy.LoggingPart.ERROR_RESPONSE_STATUS_CODE);
        logStrategy.setLoggingParts(parts);

        this.logStrategy = logStrategy;
    }

    /**
     * No null-to-empty conversion here, unlike the Builder path; requests created earlier keep the
     * URL they were given.
     */
    public void setBaseUrl(final String baseURL) {
        this.baseURL = baseURL;
    }

    public void setGoHttpConfiguration(final GoHttpConfiguration goHttpConfiguration) {
        this.goHttpConfiguration = goHttpConfiguration;
    }

    /**
     * Null is stored as is and passed to later requests; the default is only applied during
     * construction.
     */
    public void setLogStrategy(final SimpleLogStrategy logStrategy) {
        this.logStrategy = logStrategy;
    }

    /**
     * Collects optional settings; anything left unset stays null until the private constructor
     * applies defaults.
     */
    public static final class Builder {
        private final GoRequestExecutor requestExecutor;

        private SimpleLogStrategy logStrategy;
        private GoHttpConfiguration goHttpConfiguration;
        private SCRATCHUpdatableApplicationPreferenceStoreLayer applicationPreferences;
        private String baseURL;

        public Builder(GoRequestExecutor requestExecutor) {
            this.requestExecutor = requestExecutor;
        }

        /**
         * Each call makes a new factory from the current settings, so one builder can produce
         * several.
         */
        public GoHttpHttpRequestFactory build() {
            return new GoHttpHttpRequestFactory(this);
        }

        public Builder applicationPreferences(SCRATCHUpdatableApplicationPreferenceStoreLayer applicationPreferences) {
            this.applicationPreferences = applicationPreferences;
            return this;
        }

        public Builder baseURL(String baseURL) {
            this.baseURL = baseURL;
            return this;
        }

        public Builder goHttpConfiguration(GoHttpConfiguration goHttpConfiguration) {
            this.goHttpConfiguration = goHttpConfiguration;
            return this;
        }

        public Builder logStrategy(SimpleLogStrategy logStrategy) {
            this.logStrategy = logStrategy;
            return this;
        }
    }
}
