/*
 * Builds the core dependency-injection scope as a lazily created, process-wide singleton and fills
 * it with bindings. get() creates the one instance under a class lock and refuses a nested
 * creation attempt. initialize() then binds app and library types to providers, builds three HTTP
 * service objects on the spot, and registers injectors for three model classes. Interface types
 * are bound to providers named after an Impl class. Library queue, HTTP, storage, data store,
 * timer and date types are bound to nested providers of ScopeConfigurator_ItchProviders. The
 * boolean passed with each registration is false for every operation type, the reports view model
 * and the retry strategy, and true for the other 34 registrations.
 */
package com.prirario.circle.core;

import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.dashboard.DashboardControllerImpl_ItchProvider;
import com.prirario.circle.core.dashboard.DashboardViewData;
import com.prirario.circle.core.dashboard.DashboardViewData_ItchInjector;
import com.prirario.circle.core.dashboard.LoadTruckOperation;
import com.prirario.circle.core.dashboard.LoadTruckOperation_ItchProvider;
import com.prirario.circle.core.file.FileHelper;
import com.prirario.circle.core.file.FileHelper_ItchProvider;
import com.prirario.circle.core.image.CacheImageOperation;
import com.prirario.circle.core.image.CacheImageOperation_ItchProvider;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.image.ImageControllerImpl_ItchProvider;
import com.prirario.circle.core.image.ImageHttpService;
import com.prirario.circle.core.image.ImageHttpService_ItchImplementation;
import com.prirario.circle.core.image.PersistImageOperation;
import com.prirario.circle.core.image.PersistImageOperation_ItchProvider;
import com.prirario.circle.core.image.UploadImageOperation;
import com.prirario.circle.core.image.UploadImageOperation_ItchProvider;
import com.prirario.circle.core.login.AuthenticatedRetryStrategy;
import com.prirario.circle.core.login.AuthenticatedRetryStrategy_ItchProvider;
import com.prirario.circle.core.login.LoginController;
import com.prirario.circle.core.login.LoginControllerImpl_ItchProvider;
import com.prirario.circle.core.login.LoginHttpService;
import com.prirario.circle.core.login.LoginHttpService_ItchImplementation;
import com.prirario.circle.core.login.LoginOperation;
import com.prirario.circle.core.login.LoginOperation_ItchProvider;
import com.prirario.circle.core.login.LoginResponseMapper;
import com.prirario.circle.core.login.LoginResponseMapper_ItchProvider;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.Inspection_ItchInjector;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.model.Truck_ItchInjector;
import com.prirario.circle.core.provider.FileDescriptorProvider;
import com.prirario.circle.core.provider.FileDescriptorProviderImpl_ItchProvider;
import com.prirario.circle.core.reports.ReportsHttpService;
import com.prirario.circle.core.reports.ReportsHttpService_ItchImplementation;
import com.prirario.circle.core.reports.SendLatestReportsOperation;
import com.prirario.circle.core.reports.SendLatestReportsOperation_ItchProvider;
import com.prirario.circle.core.reports.SendLatestReportsViewModel;
import com.prirario.circle.core.reports.SendLatestReportsViewModelImpl_ItchProvider;
import com.prirario.circle.core.sync.CachePersistence;
import com.prirario.circle.core.sync.CachePersistenceImpl_ItchProvider;
import com.prirario.circle.core.sync.ChangeDefectsOwnershipOperation;
import com.prirario.circle.core.sync.ChangeDefectsOwnershipOperation_ItchProvider;
import com.prirario.circle.core.sync.CleanupOperation;
import com.prirario.circle.core.sync.CleanupOperation_ItchProvider;
import com.prirario.circle.core.sync.FocusDataStoreCacheImpl;
import com.prirario.circle.core.sync.KeyMaps;
import com.prirario.circle.core.sync.KeyMaps_ItchProvider;
import com.prirario.circle.core.sync.PushPendingDataOperation;
import com.prirario.circle.core.sync.PushPendingDataOperation_ItchProvider;
import com.prirario.circle.core.sync.SendDefectOperation;
import com.prirario.circle.core.sync.SendDefectOperation_ItchProvider;
import com.prirario.circle.core.sync.SendInspectionOperation;
import com.prirario.circle.core.sync.SendInspectionOperation_ItchProvider;
import com.prirario.circle.core.sync.SendPendingReportsEmailListOperation;
import com.prirario.circle.core.sync.SendPendingReportsEmailListOperation_ItchProvider;
import com.prirario.circle.core.sync.SendSignatureOperation;
import com.prirario.circle.core.sync.SendSignatureOperation_ItchProvider;
import com.prirario.circle.core.sync.SyncService;
import com.prirario.circle.core.sync.SyncServiceImpl_ItchProvider;
import com.prirario.circle.core.sync.cache.ReportsEmailListCache;
import com.prirario.circle.core.sync.cache.ReportsEmailListCache_ItchProvider;
import com.prirario.circle.core.user.UserController;
import com.prirario.circle.core.user.UserControllerImpl_ItchProvider;
import com.prirario.circle.core.utils.Base64Impl_ItchProvider;
import com.prirario.circle.core.utils.IdGenerator;
import com.prirario.circle.core.utils.IdGenerator_ItchProvider;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.SCRATCHBase64Utils;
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
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Final with a private constructor, so get() is the only way code outside this class can obtain
 * the scope.
 */
public final class CoreScope extends ItchScope {

    /**
     * Volatile so that a thread seeing a non-null value at the unlocked check in get() also sees a
     * fully constructed scope; without it the double-checked lock could hand out a half-built
     * object.
     */
    private static volatile CoreScope instance;
    /**
     * Flips from false to true once, just before the first construction, and this class never
     * resets it. It detects a second pass through the creation branch. A nested get() on the same
     * thread during construction would make that second pass, because Java monitors are reentrant
     * and instance is still null at that point.
     */
    private static AtomicBoolean reentryBarrier = new AtomicBoolean(false);

    /**
     * Empty: all bindings are set in initialize(), not here.
     */
    private CoreScope() {
    }

    /**
     * Returns the shared scope, creating it on the first call. Example: two threads race on first
     * use and both see null at the outer check. One enters the lock and builds the scope; the
     * other waits, then finds instance set at the inner check and returns it without building
     * again. If construction throws, instance stays null while the barrier stays set. Each later
     * call then reaches the barrier and throws IllegalStateException instead of retrying.
     */
    public static CoreScope get() {
        // Fast path with no locking once the scope exists.
        if (instance == null) {
            synchronized (CoreScope.class) {
                // Checked again under the lock, because another thread may have finished creation
                // while this one was waiting for it.
                if (instance == null) {
                    // compareAndSet succeeds only for the first creation attempt. Any later
                    // arrival here means get() was called while the scope was being built, or
                    // after a failed build.
                    if (!reentryBarrier.compareAndSet(false, true)) {
                        throw new IllegalStateException("Scope.get() cannot be called while initializing. For example: check for any Scope.get().inject(this) in objects provided by configurators");
                    }
                    // The field is assigned only after the constructor returns, so code running
                    // inside the constructor still sees null at the outer check.
                    instance = new CoreScope();
                }
            }
        }
        // Non-null on every normal return, since both branches either find or assign the instance.
        return instance;
    }

    /**
     * Fills the scope's bindings in a fixed order: fifty type-to-provider registrations, then
     * three HTTP services built here, then three injectors. Each registration passes a one-element
     * type list and empty qualifier values.
     */
    @Override
    protected void initialize() {
        // Controller interfaces such as this one are bound to the provider of their Impl class, so
        // callers ask for the interface type while the provider supplies the object.
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(DashboardController.class)), new DashboardControllerImpl_ItchProvider(), true, ItchQualifierValues.empty());
        // Operation types are registered with false, unlike the controllers and helpers around
        // them; every operation entry below follows the same pattern.
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(LoadTruckOperation.class)), new LoadTruckOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(FileHelper.class)), new FileHelper_ItchProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(CacheImageOperation.class)), new CacheImageOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(ImageController.class)), new ImageControllerImpl_ItchProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(PersistImageOperation.class)), new PersistImageOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(UploadImageOperation.class)), new UploadImageOperation_ItchProvider(), false, ItchQualifierValues.empty());
        // InitOperation, LocalizedErrorBuilder and ScopeConfigurator_ItchProviders are used
        // without an import, so they belong to this same package.
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(InitOperation.class)), new InitOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(LocalizedErrorBuilder.class)), new LocalizedErrorBuilder_ItchProvider(), true, ItchQualifierValues.empty());
        // The retry strategy is the only login-related entry besides the operation to pass false;
        // the controller and response mapper next to it pass true.
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(AuthenticatedRetryStrategy.class)), new AuthenticatedRetryStrategy_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(LoginController.class)), new LoginControllerImpl_ItchProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(LoginOperation.class)), new LoginOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(LoginResponseMapper.class)), new LoginResponseMapper_ItchProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(FileDescriptorProvider.class)), new FileDescriptorProviderImpl_ItchProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SendLatestReportsOperation.class)), new SendLatestReportsOperation_ItchProvider(), false, ItchQualifierValues.empty());
        // The reports view model passes false, the same as the operations.
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SendLatestReportsViewModel.class)), new SendLatestReportsViewModelImpl_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(ReportsEmailListCache.class)), new ReportsEmailListCache_ItchProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(CachePersistence.class)), new CachePersistenceImpl_ItchProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(ChangeDefectsOwnershipOperation.class)), new ChangeDefectsOwnershipOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(CleanupOperation.class)), new CleanupOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(KeyMaps.class)), new KeyMaps_ItchProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(PushPendingDataOperation.class)), new PushPendingDataOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SendDefectOperation.class)), new SendDefectOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SendInspectionOperation.class)), new SendInspectionOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SendPendingReportsEmailListOperation.class)), new SendPendingReportsEmailListOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SendSignatureOperation.class)), new SendSignatureOperation_ItchProvider(), false, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SyncService.class)), new SyncServiceImpl_ItchProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(UserController.class)), new UserControllerImpl_ItchProvider(), true, ItchQualifierValues.empty());
        // The library type SCRATCHBase64Utils is bound to this app's Base64Impl provider, so a
        // request for that library type in this scope is served by the app's provider.
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHBase64Utils.class)), new Base64Impl_ItchProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(IdGenerator.class)), new IdGenerator_ItchProvider(), true, ItchQualifierValues.empty());
        // From here to the date provider, each library type is bound to its own nested provider
        // class of ScopeConfigurator_ItchProviders, all registered with true.
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(ItchPropertyResolver.class)), new ScopeConfigurator_ItchProviders.PropertyResolver(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(LocalizedStringSource.class)), new ScopeConfigurator_ItchProviders.StringSource(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHNetworkQueue.class)), new ScopeConfigurator_ItchProviders.NetworkQueue(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHOperationQueue.class)), new ScopeConfigurator_ItchProviders.OperationQueue(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHDispatchQueue.class)), new ScopeConfigurator_ItchProviders.DispatchQueue(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHHttpRequestFactory.class)), new ScopeConfigurator_ItchProviders.HttpRequestFactory(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHHttpHeaderProvider.class)), new ScopeConfigurator_ItchProviders.HttpHeaderProvider(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHHttpErrorMappingStrategy.class)), new ScopeConfigurator_ItchProviders.HttpErrorMappingStrategy(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHConnectivityService.class)), new ScopeConfigurator_ItchProviders.ConnectivityService(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHEncryptedStorage.class)), new ScopeConfigurator_ItchProviders.EncryptedStorage(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(JsonApiDataStoreAdapter.class)), new ScopeConfigurator_ItchProviders.JsonApiAdapter(), true, ItchQualifierValues.empty());
        // The concrete FocusDataStoreCacheImpl and the library JsonApiDataStoreCache get separate
        // registrations with separate providers, so each type is served by its own provider.
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(FocusDataStoreCacheImpl.class)), new ScopeConfigurator_ItchProviders.FocusDataStoreCache(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(JsonApiDataStoreCache.class)), new ScopeConfigurator_ItchProviders.JsonApiDataStoreCache(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(JsonApiDataStore.class)), new ScopeConfigurator_ItchProviders.JsonApiDataStore(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(JsonApiMapperRegistry.class)), new ScopeConfigurator_ItchProviders.JsonApiMapperRegistry(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(JsonApiLazyRefFactory.class)), new ScopeConfigurator_ItchProviders.JsonApiLazyRefFactory(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHKeyValueStorage.class)), new ScopeConfigurator_ItchProviders.KeyValueStorage(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHTimer.Factory.class)), new ScopeConfigurator_ItchProviders.TimerFactory(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHLocalStorage.class)), new ScopeConfigurator_ItchProviders.LocalStorage(), true, ItchQualifierValues.empty());
        registerProviderForTypes(Arrays.<ItchType.ItchClassType>asList(ItchType.of(SCRATCHDateProvider.class)), new ScopeConfigurator_ItchProviders.DateProvider(), true, ItchQualifierValues.empty());
        // Unlike the providers above, these HTTP services are constructed here with new. Each is
        // given this scope while initialize() is still running, plus a fixed string argument. The
        // image and login services share {baseUrl}, while the reports service takes {baseRestUrl}.
        addSingleton(ImageHttpService.class, new ImageHttpService_ItchImplementation(this, "{baseUrl}"));
        addSingleton(LoginHttpService.class, new LoginHttpService_ItchImplementation(this, "{baseUrl}"));
        addSingleton(ReportsHttpService.class, new ReportsHttpService_ItchImplementation(this, "{baseRestUrl}"));
        // Injectors for three model classes, each built with this scope. They are registered last,
        // after every provider and singleton above is in place.
        registerInjector(DashboardViewData.class, new DashboardViewData_ItchInjector(this));
        registerInjector(Inspection.class, new Inspection_ItchInjector(this));
        registerInjector(Truck.class, new Truck_ItchInjector(this));
    }
}
