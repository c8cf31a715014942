/*
 * Loads a user through the JSON:API data store and publishes it as the active user. loadUser
 * returns a LoadAndApplyUserOp that fetches the user and flags cached trucks the user no longer
 * owns. The operation then announces the user on both observables and fetches the checklist and
 * truck summary of each non-deleted truck before succeeding with the user. changeActiveUser only
 * fires activeUserChanged, with either a given user or one found in the data store's cache. The
 * inner operation shares the controller's data store, string source and both observables.
 */
package com.prirario.circle.core.user;

import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.model.Checklist;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.model.TruckSummary;
import com.prirario.circle.core.model.User;
import com.prirario.circle.core.sync.FocusDataStoreCacheImpl;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreCacheImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserControllerImpl implements UserController
{
    private static final String LOG_TAG = UserControllerImpl.class.getSimpleName();

    private final JsonApiDataStore dataStore;
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final LocalizedStringSource stringSource;
    private final FocusDataStoreCacheImpl dataStoreCache;

    /**
     * activeUserChanged fires on every changeActiveUser call and on each successful load, while
     * userDataFetched fires only on successful loads.
     */
    private final SCRATCHObservableImpl<User> activeUserChanged = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<User> userDataFetched = new SCRATCHObservableImpl<>(false);

    public UserControllerImpl(JsonApiDataStore dataStore, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, LocalizedStringSource stringSource, FocusDataStoreCacheImpl dataStoreCache)
    {
        this.dataStore = dataStore;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.stringSource = stringSource;
        this.dataStoreCache = dataStoreCache;
    }

    @Override
    public SCRATCHOperation<User> loadUser(String key)
    {
        // Every load passes forceReload as true to the data store. The operation is returned
        // unstarted, so nothing happens until the caller starts it, as done with loadDataOp below.
        return new LoadAndApplyUserOp(operationQueue, dispatchQueue, key, true, dataStoreCache);
    }

    @Override
    public void changeActiveUser(User newUser)
    {
        // Fires even when newUser is already the active user; no comparison or null check is made.
        activeUserChanged.notifyEvent(newUser);
    }


    @Override
    public boolean changeActiveUser(String userId)
    {
        // Looks only in the data store's cache and never fetches, so an uncached id returns false
        // and fires no event.
        User user = dataStore.getFromCache(User.class, userId);
        if (user != null)
        {
            changeActiveUser(user);
            return true;
        }
        return false;
    }

    @Override
    public SCRATCHObservable<User> activeUserChanged()
    {
        return activeUserChanged;
    }

    @Override
    public SCRATCHObservable<User> userDataFetched()
    {
        return userDataFetched;
    }

    private class LoadAndApplyUserOp extends SCRATCHAbstractOperation<User>
    {
        private final String userId;
        private final boolean forceReload;
        private final FocusDataStoreCacheImpl dataStoreCache;

        public LoadAndApplyUserOp(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, String userId, boolean forceReload, FocusDataStoreCacheImpl dataStoreCache)
        {
            super(operationQueue, dispatchQueue);
            this.userId = userId;
            this.forceReload = forceReload;
            this.dataStoreCache = dataStoreCache;
        }

        @Override
        protected void internalRun()
        {
            // forceReload is true for every operation that loadUser creates.
            SCRATCHOperation<User> loadDataOp = dataStore.get(User.class, userId, forceReload);
            loadDataOp.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<User>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<User> result)
                {
                    // The error and success checks are independent. On errors, only the first
                    // error is logged, and the operation fails with code 0 and the localized
                    // login-init message.
                    if (result.hasErrors())
                    {
                        SCRATCHLogger.e(LOG_TAG, "Error fetching User data: " + result.getErrors().get(0));
                        dispatchOperationResultWithError(new SCRATCHError(0, stringSource.get(LocalizedString.LOGIN_ERROR_INIT_MESSAGE)));
                    }

                    if (result.isSuccess())
                    {
                        User userWithChecklists = result.getSuccessValue();
                        // Truck flags are written before the user is announced and its checklists
                        // are requested.
                        flagRemovedTruck(userWithChecklists);
                        reloadChecklist(userWithChecklists);
                    }
                }
            }, dispatchQueue);

            // Subscribing before start attaches the callback before the fetch can finish; the
            // callback runs on dispatchQueue.
            loadDataOp.start();
        }

        // Marks every cached truck that no longer belongs to the user as deleted.
        private void flagRemovedTruck(User user)
        {
            // With a null truck list the key set stays empty, so every cached truck is flagged
            // deleted. Example: the user owns A and B and the cache holds A, B and C, so C gets
            // true while A and B get false, which clears any earlier flag.
            Set<JsonApiKey> userTruckKeys = new HashSet<>();
            JsonApiLazyList<Truck> userTrucks = user.trucks();
            if (userTrucks != null)
            {
                for (Truck truck : userTrucks)
                {
                    userTruckKeys.add(truck.key());
                }
            }

            List<JsonApiDataStoreCacheImpl.CacheEntry<Truck>> truckCacheEntries = FocusDataStoreCacheImpl.filterType(dataStoreCache.getCacheEntries(), Truck.class);
            for (JsonApiDataStoreCacheImpl.CacheEntry cacheEntry : truckCacheEntries)
            {
                Truck cacheTruck = (Truck) cacheEntry.getObject();
                boolean isTruckDeleted = !userTruckKeys.contains(cacheTruck.key());
                cacheTruck.meta().userData().put("deleted", isTruckDeleted);
            }
        }

        private void reloadChecklist(User userWithChecklist)
        {
            // Listeners hear of the user before its checklists load; the operation itself succeeds
            // only later.
            changeActiveUser(userWithChecklist);
            userDataFetched.notifyEvent(userWithChecklist);
            JsonApiLazyList<Truck> userTrucks = userWithChecklist.trucks();
            if (userTrucks == null)
            {
                dispatchSuccess(userWithChecklist);
                return;
            }

            // The sets collapse keys shared by several trucks, so each checklist or summary is
            // fetched once.
            Set<JsonApiKey> checklistKeys = new HashSet<>();
            Set<JsonApiKey> truckSummaryKeys = new HashSet<>();

            for (Truck truck : userTrucks)
            {
                // Deleted trucks contribute no keys.
                if (!truck.isDeleted())
                {
                    JsonApiLazyRef<Checklist> checklistRef = truck.checklist();
                    // A reference or its key may be null; such a truck is skipped for that kind of
                    // data only.
                    if (checklistRef != null && checklistRef.key() != null)
                    {
                        checklistKeys.add(checklistRef.key());
                    }

                    JsonApiLazyRef<TruckSummary> truckSummaryRef = truck.truckSummary();
                    if (truckSummaryRef != null && truckSummaryRef.key() != null)
                    {
                        truckSummaryKeys.add(truckSummaryRef.key());
                    }
                }
            }

            // If both sets are empty nothing is fetched.
            if (checklistKeys.isEmpty() && truckSummaryKeys.isEmpty())
            {
                dispatchSuccess(userWithChecklist);
                return;
            }

            // Each fetch is forced, started immediately, and has its finish event collected;
            // checklist events come first in the list, then summary events.
            List<SCRATCHObservable<?>> observableList = new ArrayList<>();
            for (JsonApiKey key : checklistKeys)
            {
                SCRATCHOperation<Checklist> op = dataStore.get(key, true);
                observableList.add(op.didFinishEvent());
                op.start();
            }

            for (JsonApiKey key : truckSummaryKeys)
            {
                SCRATCHOperation<TruckSummary> op = dataStore.get(key, true);
                observableList.add(op.didFinishEvent());
                op.start();
            }

            combineChecklistOps(userWithChecklist, observableList);
        }

        private void combineChecklistOps(User userWithChecklist, List<SCRATCHObservable<?>> observableList)
        {
            // Success is dispatched from the combined observable's event with the user as the
            // value. The fetched checklists and summaries, and any errors they carry, are not
            // inspected here.
            SCRATCHObservableCombineLatest.newFromList(observableList).subscribe((token, os) ->
                    dispatchSuccess(userWithChecklist));
        }

        @Override
        protected SCRATCHOperationResult<User> createEmptyOperationResult()
        {
            return new SCRATCHOperationResultResponse<>();
        }
    }
}
