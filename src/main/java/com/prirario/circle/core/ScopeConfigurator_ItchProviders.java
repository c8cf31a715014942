/*
 * Adapts each ScopeConfigurator factory method to an ItchNewInstanceProvider so the Itch scope can
 * look the object up by type. Every nested provider forwards get() to one shared static
 * ScopeConfigurator. Those with dependencies first fetch them from the inherited scope by ItchType
 * with empty qualifiers, which assembles the data-store chain bottom-up: mapper registry and
 * FocusDataStoreCacheImpl, then cache and adapter, then store, then lazy-reference factory.
 * Because most configurator methods read the static bootstrap, most of these get() calls fail
 * until ScopeConfigurator.setBootstrap has run.
 */
package com.prirario.circle.core;

import com.prirario.circle.core.login.AuthenticatedRetryStrategy;
import com.prirario.circle.core.sync.FocusDataStoreCacheImpl;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHEncryptedStorage;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;

public class ScopeConfigurator_ItchProviders {

   /**
    * Single instance shared by every nested provider; ScopeConfigurator has no instance fields, so
    * its only state is the static bootstrap.
    */
   private static ScopeConfigurator configuration = new ScopeConfigurator();

   /**
    * Calls propertyResolver on each get(), so the system properties and the environment are read
    * at that moment.
    */
   public static class PropertyResolver extends ItchNewInstanceProvider<ItchPropertyResolver> {
      @Override
      public ItchPropertyResolver get() {
         return configuration.propertyResolver();
      }
   }

   public static class StringSource extends ItchNewInstanceProvider<LocalizedStringSource> {
      @Override
      public LocalizedStringSource get() {
         return configuration.stringSource();
      }
   }

   public static class NetworkQueue extends ItchNewInstanceProvider<SCRATCHNetworkQueue> {
      @Override
      public SCRATCHNetworkQueue get() {
         return configuration.networkQueue();
      }
   }

   public static class OperationQueue extends ItchNewInstanceProvider<SCRATCHOperationQueue> {
      @Override
      public SCRATCHOperationQueue get() {
         return configuration.operationQueue();
      }
   }

   public static class DispatchQueue extends ItchNewInstanceProvider<SCRATCHDispatchQueue> {
      @Override
      public SCRATCHDispatchQueue get() {
         return configuration.dispatchQueue();
      }
   }

   public static class HttpRequestFactory extends ItchNewInstanceProvider<SCRATCHHttpRequestFactory> {
      @Override
      public SCRATCHHttpRequestFactory get() {
         return configuration.httpRequestFactory();
      }
   }

   public static class HttpHeaderProvider extends ItchNewInstanceProvider<SCRATCHHttpHeaderProvider> {
      @Override
      public SCRATCHHttpHeaderProvider get() {
         return configuration.httpHeaderProvider();
      }
   }

   public static class HttpErrorMappingStrategy extends ItchNewInstanceProvider<SCRATCHHttpErrorMappingStrategy> {
      @Override
      public SCRATCHHttpErrorMappingStrategy get() {
         return configuration.httpErrorMappingStrategy();
      }
   }

   public static class ConnectivityService extends ItchNewInstanceProvider<SCRATCHConnectivityService> {
      @Override
      public SCRATCHConnectivityService get() {
         return configuration.connectivityService();
      }
   }

   public static class EncryptedStorage extends ItchNewInstanceProvider<SCRATCHEncryptedStorage> {
      @Override
      public SCRATCHEncryptedStorage get() {
         return configuration.encryptedStorage();
      }
   }

   /**
    * Fetches the mapper registry as an instance but the retry strategy only as a provider,
    * matching the parameters of ScopeConfigurator.jsonApiAdapter; the registry is resolved here,
    * before the adapter is built.
    */
   public static class JsonApiAdapter extends ItchNewInstanceProvider<JsonApiDataStoreAdapter> {
      @Override
      public JsonApiDataStoreAdapter get() {
         return configuration.jsonApiAdapter(
            scope.get(ItchType.of(com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry.class), ItchQualifierValues.empty()),
            scope.getProvider(ItchType.of(AuthenticatedRetryStrategy.class))
         );
      }
   }

   /**
    * Registered under the concrete class so that the JsonApiDataStoreCache provider below can
    * request exactly this type.
    */
   public static class FocusDataStoreCache extends ItchNewInstanceProvider<FocusDataStoreCacheImpl> {
      @Override
      public FocusDataStoreCacheImpl get() {
         return configuration.focusDataStoreCache();
      }
   }

   /**
    * Because this nested class is itself named JsonApiDataStoreCache, the simple name would refer
    * to it, so the library interface is written fully qualified; the same holds for the later
    * nested classes named after library types.
    */
   public static class JsonApiDataStoreCache extends ItchNewInstanceProvider<com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache> {
      @Override
      public com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache get() {
         // The cache handed to the store is whatever object the scope returns for
         // FocusDataStoreCacheImpl, passed on unchanged.
         return configuration.jsonApiDataStoreCache(scope.get(ItchType.of(FocusDataStoreCacheImpl.class), ItchQualifierValues.empty()));
      }
   }

   /**
    * Resolves its three dependencies in argument order: registry, adapter, cache; the adapter and
    * cache themselves rest on the registry and on FocusDataStoreCacheImpl.
    */
   public static class JsonApiDataStore extends ItchNewInstanceProvider<com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore> {
      @Override
      public com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore get() {
         return configuration.jsonApiDataStore(
               scope.get(ItchType.of(com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry.class), ItchQualifierValues.empty()),
               scope.get(ItchType.of(JsonApiDataStoreAdapter.class), ItchQualifierValues.empty()),
               scope.get(ItchType.of(com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache.class), ItchQualifierValues.empty())
         );
      }
   }

   /**
    * The only dependency-free link of the data-store chain; three other providers here request it.
    */
   public static class JsonApiMapperRegistry extends ItchNewInstanceProvider<com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry> {
      @Override
      public com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry get() {
         return configuration.jsonApiMapperRegistry();
      }
   }

   /**
    * Top of the chain: resolving the data store here first pulls in registry, adapter and cache.
    */
   public static class JsonApiLazyRefFactory extends ItchNewInstanceProvider<com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory> {
      @Override
      public com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory get() {
         return configuration.jsonApiLazyRefFactory(
               scope.get(ItchType.of(com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore.class), ItchQualifierValues.empty()),
               scope.get(ItchType.of(com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry.class), ItchQualifierValues.empty())
         );
      }
   }

   public static class KeyValueStorage extends ItchNewInstanceProvider<SCRATCHKeyValueStorage> {
      @Override
      public SCRATCHKeyValueStorage get() {
         return configuration.keyValueStorage();
      }
   }

   /**
    * Returns whatever SCRATCHConfiguration currently supplies and does not depend on the
    * bootstrap.
    */
   public static class TimerFactory extends ItchNewInstanceProvider<SCRATCHTimer.Factory> {
      @Override
      public SCRATCHTimer.Factory get() {
         return configuration.timerFactory();
      }
   }

   /**
    * This provider and DateProvider below build fresh objects directly, so both work before
    * setBootstrap.
    */
   public static class LocalStorage extends ItchNewInstanceProvider<SCRATCHLocalStorage> {
      @Override
      public SCRATCHLocalStorage get() {
         return configuration.localStorage();
      }
   }

   public static class DateProvider extends ItchNewInstanceProvider<SCRATCHDateProvider> {
      @Override
      public SCRATCHDateProvider get() {
         return configuration.dateProvider();
      }
   }
}
