/*
 * Supplies the objects a dependency-injection scope needs: property values, queues, HTTP helpers,
 * storage, timing and a JSON:API data-store stack. Most methods return what the static Bootstrap
 * creates or holds. So setBootstrap must run first, or getBootstrap() returns null and those calls
 * throw NullPointerException. The data-store methods take their collaborators as parameters
 * instead of building them, so the caller wires mapper registry, adapter and cache in order, and
 * several pass CoreScope.get() into what they build. Base URLs follow the bootstrap's Environment
 * unless system properties override them.
 */
package com.prirario.circle.core;

import com.prirario.circle.core.environment.Environment;
import com.prirario.circle.core.login.AuthenticatedRetryStrategy;
import com.prirario.circle.core.sync.FocusDataStoreCacheImpl;
import com.prirario.circle.model.MapperRegistryConfigurator;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.property.ItchSimplePropertyResolver;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.credential.SCRATCHSyncHeaderProvider;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHSystemDateProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHDefaultHttpErrorMappingStrategy;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHEncryptedStorage;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.storage.internal.SCRATCHHardwareLocalStorage;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreAdapterImpl;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreImpl;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiLazyRefFactoryDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;

public class ScopeConfigurator {

   /**
    * Process-wide and shared by every ScopeConfigurator instance; stays null until setBootstrap is
    * called.
    */
   private static Bootstrap bootstrap;

   /**
    * Builds a fresh resolver on each call with three keys. The default argument of
    * System.getProperty is evaluated eagerly, so getBaseUrl and getBaseRestUrl run, and
    * getBootstrap() must be non-null, even when both properties are set.
    */
   ItchPropertyResolver propertyResolver() {
      // The system properties circle.baseUrl and circle.baseRestUrl, when set, point the app at
      // another backend (a stand-in on this machine); otherwise the environment's host is used.
      return ItchSimplePropertyResolver.builder()
            .add("baseUrl", System.getProperty("circle.baseUrl", getBaseUrl(getBootstrap().getEnvironment())))
            .add("baseRestUrl", System.getProperty("circle.baseRestUrl", getBaseRestUrl(getBootstrap().getEnvironment())))
            .add("baseDataDir", getBootstrap().baseDataDir())
            .build();
   }

   /**
    * Three-way choice: DEV and QA each get their own host, and any other Environment value,
    * including null (== does not throw), falls to the last branch; for example env == QA returns
    * the second string.
    */
   private String getBaseUrl(Environment env) {
      if (env == Environment.DEV) {
         return "https://dev.vendor.example/circle_check/v1";
      } else if (env == Environment.QA) {
         return "https://qa.vendor.example/circle_check/v1";
      } else {
         return "https://app.vendor.example/circle_check/v1";
      }
   }

   /**
    * Only DEV gets a distinct REST host; QA and every other value share the else branch, so this
    * is a two-way split, unlike the three-way one in getBaseUrl.
    */
   private String getBaseRestUrl(Environment environment) {
      if (environment == Environment.DEV) {
         return "https://dev.vendor.example/v1";
      } else {
         return "https://api.vendor.example/v1";
      }
   }

   LocalizedStringSource stringSource() {
      return getBootstrap().getLocalizedStringSource();
   }

   SCRATCHNetworkQueue networkQueue() {
      return getBootstrap().createNetworkQueue();
   }

   SCRATCHOperationQueue operationQueue() {
      return getBootstrap().createOperationQueue();
   }

   SCRATCHDispatchQueue dispatchQueue() {
      return getBootstrap().createDispatchQueue();
   }

   SCRATCHHttpRequestFactory httpRequestFactory() {
      return getBootstrap().createHttpRequestFactory();
   }

   /**
    * Creates a new object per call and does not touch the bootstrap, so, like dateProvider and
    * localStorage, it works before setBootstrap.
    */
   SCRATCHHttpHeaderProvider httpHeaderProvider() {
      return new SCRATCHSyncHeaderProvider();
   }

   SCRATCHHttpErrorMappingStrategy httpErrorMappingStrategy() {
      return new SCRATCHDefaultHttpErrorMappingStrategy();
   }

   SCRATCHConnectivityService connectivityService() {
      return getBootstrap().getConnectivityService();
   }

   SCRATCHEncryptedStorage encryptedStorage() {
      return getBootstrap().getEncryptedStorage();
   }

   /**
    * The "{baseUrl}" template is passed as literal text; its placeholder names the same key that
    * propertyResolver registers. The retry strategy arrives as a provider, not as a built
    * instance.
    */
   JsonApiDataStoreAdapter jsonApiAdapter(JsonApiMapperRegistry mapperRegistry, ItchProvider<AuthenticatedRetryStrategy> authenticatedRetryStrategyItchProvider) {
      return new JsonApiDataStoreAdapterImpl(
            CoreScope.get(),
            "{baseUrl}",
            mapperRegistry,
            authenticatedRetryStrategyItchProvider
      );
   }

   /**
    * Returns the concrete type so that jsonApiDataStoreCache can expose this same object under the
    * JsonApiDataStoreCache interface.
    */
   FocusDataStoreCacheImpl focusDataStoreCache() {
      return new FocusDataStoreCacheImpl(CoreScope.get());
   }

   /**
    * Builds nothing: it returns its argument, so a request for JsonApiDataStoreCache yields the
    * FocusDataStoreCacheImpl the caller passed in.
    */
   JsonApiDataStoreCache jsonApiDataStoreCache(FocusDataStoreCacheImpl focusDataStoreCache) {
      return focusDataStoreCache;
   }

   /**
    * Last step of the data-store chain: the registry, the adapter (itself built from that
    * registry) and the cache must already exist.
    */
   JsonApiDataStore jsonApiDataStore(JsonApiMapperRegistry mapperRegistry, JsonApiDataStoreAdapter adapter, JsonApiDataStoreCache cache) {
      return new JsonApiDataStoreImpl(
            CoreScope.get(),
            mapperRegistry,
            adapter,
            cache
      );
   }

   /**
    * Builds the registry for the current CoreScope.get() result, the same scope the adapter, cache
    * and store receive.
    */
   JsonApiMapperRegistry jsonApiMapperRegistry() {
      return new MapperRegistryConfigurator().registryForItch(CoreScope.get());
   }

   JsonApiLazyRefFactory jsonApiLazyRefFactory(JsonApiDataStore jsonApiDataStore, JsonApiMapperRegistry jsonApiMapperRegistry) {
      return new JsonApiLazyRefFactoryDataStore(jsonApiDataStore);
   }

   SCRATCHKeyValueStorage keyValueStorage() {
      return getBootstrap().getKeyValueStorage();
   }

   /**
    * Delegates to the static SCRATCHConfiguration instead of the bootstrap.
    */
   SCRATCHTimer.Factory timerFactory() {
      return SCRATCHConfiguration.timerFactory();
   }

   SCRATCHLocalStorage localStorage() {
      return new SCRATCHHardwareLocalStorage();
   }

   SCRATCHDateProvider dateProvider() {
      return new SCRATCHSystemDateProvider();
   }

   /**
    * Public so code outside the package can reach the bootstrap; returns null before setBootstrap.
    */
   public static Bootstrap getBootstrap() {
      return bootstrap;
   }

   /**
    * Package-private; replaces any earlier bootstrap, and later calls to the factory methods above
    * read the new one.
    */
   static void setBootstrap(Bootstrap bootstrap) {
      ScopeConfigurator.bootstrap = bootstrap;
   }
}
