/*
 * Declares the platform hooks the core depends on: app version, data directory, crash reporting,
 * factories for HTTP requests and queues, and accessors for configuration, logging, storage,
 * localized strings, connectivity, environment and time format. CoreApplication takes an
 * implementation in its constructor, reads the configurator, logger service and time format first,
 * then passes the whole object to ScopeConfigurator.
 */
package com.prirario.circle.core;

import com.prirario.circle.core.environment.Environment;
import com.prirario.circle.core.utils.TimeUtils;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.logging.SCRATCHLoggerService;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHEncryptedStorage;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;

import java.util.Map;

/**
 * Provides access to the implementation specific classes to the core objects (eg: Multi-platform classes).
 */
public interface Bootstrap {
    String getAppVersion();

    void recordExceptionInFirebase(Throwable t, Map<String, String> attributes);

    String baseDataDir();

    SCRATCHHttpRequestFactory createHttpRequestFactory();

    SCRATCHNetworkQueue createNetworkQueue();

    SCRATCHOperationQueue createOperationQueue();

    SCRATCHDispatchQueue createDispatchQueue();

    /**
     * CoreApplication passes this to SCRATCHConfiguration.configure as its very first step.
     */
    SCRATCHConfiguration.Configurator getConfigurator();

    SCRATCHLoggerService getLoggerService();

    SCRATCHEncryptedStorage getEncryptedStorage();

    SCRATCHKeyValueStorage getKeyValueStorage();

    LocalizedStringSource getLocalizedStringSource();

    SCRATCHConnectivityService getConnectivityService();

    Environment getEnvironment();

    /**
     * CoreApplication installs this into TimeUtils before the core scope is fetched.
     */
    TimeUtils.TimeFormat timeFormat();
}
