/*
 * Supplies the core's platform services on Android. Storage and connectivity are built once in the
 * constructor and the same objects are returned on every call. Each create method returns a new
 * queue or request factory per call. The localized string source is built on the first request and
 * cached; it registers its own new queues and HTTP factory in the circumflex scope instead of
 * reusing ones handed out elsewhere. Exceptions go to Firebase Crashlytics with their attributes
 * as custom keys, and the environment is always PROD.
 */
package com.prirario.circle;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;

import com.prirario.circle.core.Bootstrap;
import com.prirario.circle.core.environment.Environment;
import com.prirario.circle.core.utils.TimeUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dralanor.circumflex.CircumflexScope;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.circumflex.accent.AccentLocalizedStringSource;
import com.dralanor.gohttp.executor.OkHttpGoRequestExecutor;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.property.ItchSimplePropertyResolver;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.android.SCRATCHConfiguratorAndroid;
import com.dralanor.scratch.core.connectivity.ConnectivityServiceImpl;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.credential.SCRATCHSyncHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHDefaultHttpErrorMappingStrategy;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.http.go.GoHttpHttpRequestFactory;
import com.dralanor.scratch.core.logging.AndroidLoggerService;
import com.dralanor.scratch.core.logging.SCRATCHLoggerService;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueueImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueueImpl;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.core.storage.AndroidEncryptedStorage;
import com.dralanor.scratch.core.storage.AndroidKeyValueStorage;
import com.dralanor.scratch.core.storage.SCRATCHEncryptedStorage;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;

import java.util.Map;

/**
 * Hands the core the Android side of each service: storage in the app's private preferences and
 * files, background queues, the main thread for results, the device's connectivity and clock format.
 */
public class BootstrapImpl implements Bootstrap {

    /**
     * The fallback language given to useSystemLocale, used when the device's language is not among
     * those the service offers.
     */
    private static final String DEFAULT_LOCALE = "en";

    private final Application application;
    private final SCRATCHEncryptedStorage encryptedStorage;
    private final SCRATCHKeyValueStorage keyValueStorage;
    private final SCRATCHConnectivityService connectivityService;
    /**
     * Null until the first getLocalizedStringSource call, and written only inside that
     * synchronized method.
     */
    private LocalizedStringSource localizedStringSource;

    public BootstrapImpl(Application application) {
        this.application = application;
        // The encrypted storage gets two separate private preference files. Their names must stay
        // the same between releases, or values already stored would no longer be found.
        this.encryptedStorage = new AndroidEncryptedStorage(
                application.getSharedPreferences("encrypted_storage", Context.MODE_PRIVATE),
                application.getSharedPreferences("encrypted_storage_key", Context.MODE_PRIVATE));
        this.keyValueStorage = new AndroidKeyValueStorage(
                application.getSharedPreferences("key_value_storage", Context.MODE_PRIVATE));
        this.connectivityService = new ConnectivityServiceImpl(application);
    }

    @Override
    public String getAppVersion() {
        try {
            // Flag 0 asks for no extra package details; versionName is the only value read.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null instead of throwing when the lookup fails, so callers must allow for a
            // missing version.
            return null;
        }
    }

    @Override
    public void recordExceptionInFirebase(Throwable t, Map<String, String> attributes) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // A null attribute map records the exception with no custom keys. Keys that are set stay
        // on the shared Crashlytics instance, so later reports carry them too unless they are
        // overwritten.
        if (attributes != null) {
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                crashlytics.setCustomKey(attribute.getKey(), attribute.getValue());
            }
        }
        crashlytics.recordException(t);
    }

    @Override
    public String baseDataDir() {
        // The absolute path of the app's internal files directory, which needs no storage
        // permission.
        return application.getFilesDir().getAbsolutePath();
    }

    @Override
    public SCRATCHHttpRequestFactory createHttpRequestFactory() {
        // Each call gives a new factory backed by a new OkHttp executor.
        return new GoHttpHttpRequestFactory(new OkHttpGoRequestExecutor());
    }

    @Override
    public SCRATCHNetworkQueue createNetworkQueue() {
        return new SCRATCHNetworkQueueImpl();
    }

    @Override
    public SCRATCHOperationQueue createOperationQueue() {
        return new SCRATCHOperationQueueImpl();
    }

    @Override
    public SCRATCHDispatchQueue createDispatchQueue() {
        // Results are dispatched on the main thread, where views may be touched.
        return UiThreadDispatchQueue.newInstance();
    }

    @Override
    public SCRATCHConfiguration.Configurator getConfigurator() {
        return new SCRATCHConfiguratorAndroid();
    }

    @Override
    public SCRATCHLoggerService getLoggerService() {
        return new AndroidLoggerService();
    }

    @Override
    public SCRATCHEncryptedStorage getEncryptedStorage() {
        return encryptedStorage;
    }

    @Override
    public SCRATCHKeyValueStorage getKeyValueStorage() {
        return keyValueStorage;
    }

    /**
     * The translations of the circumflex service, in the device's language when the service has it.
     * The first call gives the circumflex scope its URL, languages and queues, and starts loading every
     * language. The system properties circumflex.accentUrl and circumflex.accentLanguages, when set,
     * replace the app's settings (e.g. to point at a stand-in on this machine).
     */
    @Override
    public synchronized LocalizedStringSource getLocalizedStringSource() {
        // The first build happens under the method's lock, so concurrent first calls set up the
        // scope only once and each singleton is registered a single time.
        if (localizedStringSource == null) {
            CircumflexScope scope = CircumflexScope.get();
            // Each property falls back to the app's string resource when its system property is
            // not set.
            scope.addSingleton(ItchPropertyResolver.class, ItchSimplePropertyResolver.builder()
                    .add("accentUrl", System.getProperty("circumflex.accentUrl", application.getString(R.string.accentUrl)))
                    .add("accentLanguages", System.getProperty("circumflex.accentLanguages", application.getString(R.string.accentLanguages)))
                    .build());
            // The source's dependencies are all registered before the scope.get below resolves it.
            scope.addSingleton(SCRATCHNetworkQueue.class, createNetworkQueue());
            scope.addSingleton(SCRATCHOperationQueue.class, createOperationQueue());
            scope.addSingleton(SCRATCHDispatchQueue.class, createDispatchQueue());
            scope.addSingleton(SCRATCHHttpRequestFactory.class, createHttpRequestFactory());
            scope.addSingleton(SCRATCHHttpHeaderProvider.class, new SCRATCHSyncHeaderProvider());
            scope.addSingleton(SCRATCHHttpErrorMappingStrategy.class, new SCRATCHDefaultHttpErrorMappingStrategy());

            AccentLocalizedStringSource source = scope.get(AccentLocalizedStringSource.class);
            // Selects the device's locale when the service offers it, and DEFAULT_LOCALE
            // otherwise.
            source.useSystemLocale(DEFAULT_LOCALE);
            source.load();
            // The source is cached only after load has been called, so a later call never returns
            // one that was not loaded.
            localizedStringSource = source;
        }
        return localizedStringSource;
    }

    @Override
    public SCRATCHConnectivityService getConnectivityService() {
        return connectivityService;
    }

    @Override
    public Environment getEnvironment() {
        return Environment.PROD;
    }

    @Override
    public TimeUtils.TimeFormat timeFormat() {
        // Reads the device's 12/24-hour setting on every call, so a change in the setting shows at
        // the next call.
        return DateFormat.is24HourFormat(application) ? TimeUtils.TimeFormat.H24 : TimeUtils.TimeFormat.H12;
    }
}
