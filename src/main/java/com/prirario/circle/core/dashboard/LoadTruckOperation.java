/*
 * Refreshes a truck's summary from the JSON:API data store and downloads the images its
 * inspections refer to, then reports the truck. setup stores the truck. internalRun returns early
 * with success when there is no truck, no internet or no summary reference. Otherwise it starts
 * the store read, and the finish callback passes the summary to mergeSummary. mergeSummary
 * rebuilds the inspection list, calls cacheImages and starts a data persist. cacheImages starts
 * one cache operation per image URL, collects their finish events, and reports error or success
 * once it has seen them all.
 */
package com.prirario.circle.core.dashboard;

import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionFirstSignature;
import com.prirario.circle.core.model.InspectionSignature;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.model.TruckSummary;
import com.prirario.circle.core.model.TruckSummaryImpl;
import com.prirario.circle.core.sync.SyncService;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;

import java.util.ArrayList;
import java.util.List;

public class LoadTruckOperation extends SCRATCHBaseOperation<Truck> {

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Supplied by setup before the operation runs. A null truck makes the operation succeed with a
     * null value.
     */
    private Truck truck;
    /**
     * Inspection keys read from the cached summary before the fresh load. mergeSummary appends the
     * ones the fresh summary lacks. Null means there is nothing to keep.
     */
    private List<JsonApiKey<Inspection>> prevInspectionKeys;
    /**
     * Finish events of every image cache operation started by cacheImage. cacheImages combines
     * them to choose the final result.
     */
    private List<SCRATCHObservable<SCRATCHOperationResult<String>>> cacheImageObservables = new ArrayList<>();

    private final SCRATCHConnectivityService connectivityService;
    private final JsonApiDataStore dataStore;
    private final JsonApiMapperRegistry mapperRegistry;
    private final JsonApiLazyRefFactory lazyRefFactory;
    private final ImageController imageController;
    private final LocalizedStringSource stringSource;
    private final SyncService syncService;

    /**
     * Every collaborator is injected here. The truck itself is not, and must be given through
     * setup.
     */
    public LoadTruckOperation(SCRATCHOperationQueue operationQueue,
                              SCRATCHDispatchQueue dispatchQueue,
                              SCRATCHConnectivityService connectivityService,
                              JsonApiDataStore dataStore,
                              JsonApiMapperRegistry mapperRegistry,
                              JsonApiLazyRefFactory lazyRefFactory,
                              ImageController imageController,
                              LocalizedStringSource stringSource,
                              SyncService syncService) {

        super(operationQueue, dispatchQueue);

        this.connectivityService = connectivityService;
        this.dataStore = dataStore;
        this.mapperRegistry = mapperRegistry;
        this.lazyRefFactory = lazyRefFactory;
        this.imageController = imageController;
        this.stringSource = stringSource;
        this.syncService = syncService;
    }

    @Override
    protected void internalRun() {
        // A missing truck is not an error: success is dispatched with null.
        if (truck == null) {
            dispatchSuccess(null);
            return;
        }

        // When offline, the truck is returned as it is, with no summary refresh and no image
        // download.
        if (connectivityService.getConnectionType() == SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
            dispatchSuccess(truck);
            return;
        }

        JsonApiLazyRef<TruckSummary> ref = truck.truckSummary();

        if (ref == null) {
            dispatchSuccess(truck);
            return;
        }

        // Look into the current summary cache, if any.
        TruckSummary currentSummary = dataStore.getFromCache(ref.key());

        // These keys are captured before the fresh load starts, so mergeSummary can compare the
        // old key list with the new one.
        if (currentSummary != null && currentSummary.inspections() != null) {
            prevInspectionKeys = currentSummary.inspections().keys();
        }

        // Load the summary data from the data store.
        SCRATCHOperation<TruckSummary> operation = dataStore.get(ref.key(), true);

        subscriptionManager.add(operation);

        // The callback is attached before start is called below.
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<TruckSummary>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<TruckSummary> result) {
                // Load errors end the operation with code 0 and the localized truck-load error
                // text.
                if (result.hasErrors()) {
                    dispatchOperationResultWithError(new SCRATCHError(0, stringSource.get(LocalizedString.SYNCHRONIZATION_LOAD_TRUCK_ERROR)));
                }

                // Only a non-null success value goes on to merging. A successful load with a null
                // summary dispatches nothing from this callback.
                if (result.isSuccess() && result.getSuccessValue() != null) {
                    mergeSummary(result.getSuccessValue());
                }
            }
        });

        operation.start();
    }

    /**
     * Builds the union of the fresh and the previous inspection keys, fresh keys first, using
     * equals for matching. Example: fresh [A, B] and previous [B, C] give [A, B, C]. A key
     * repeated in the previous list is added only once.
     */
    private void mergeSummary(TruckSummary summary) {
        List<JsonApiKey<Inspection>> inspectionKeys = new ArrayList<>();

        if (summary.inspections() != null) {
            inspectionKeys.addAll(summary.inspections().keys());
        }

        if (prevInspectionKeys != null) {
            for (JsonApiKey<Inspection> inspectionKey : prevInspectionKeys) {
                if (!inspectionKeys.contains(inspectionKey)) {
                    inspectionKeys.add(inspectionKey);
                }
            }
        }

        // The merged keys become a lazy inspection list resolved through the mapper registry.
        JsonApiLazyList<Inspection> inspections = lazyRefFactory.lazyList(inspectionKeys, null, mapperRegistry, Inspection.class);

        ((TruckSummaryImpl) summary).setInspections(inspections);

        // This must follow setInspections, because cacheImages reads its inspections from the
        // summary and would otherwise miss the merged keys.
        cacheImages(summary);

        // The persist is started but not awaited. This operation's outcome depends only on the
        // image downloads.
        syncService.persistData().start();
    }

    /**
     * Walks every inspection's first signature, its other signatures and its defect pictures, and
     * starts a cache operation for each non-null URL.
     */
    private void cacheImages(TruckSummary truckSummary) {
        List<Inspection> inspections = truckSummary.inspections();

        // With a null inspection list, the method returns without dispatching any result.
        if (inspections == null) {
            return;
        }

        for (Inspection inspection : inspections) {
            if (inspection == null) {
                continue;
            }

            InspectionFirstSignature signature = inspection.firstSignature();
            if (signature != null) {
                cacheImage(signature.imageUrl());
            }

            List<InspectionSignature> signatures = inspection.signatures();
            if (signatures != null) {
                for (InspectionSignature s : signatures) {
                    cacheImage(s.imageUrl());
                }
            }

            List<InspectionDefect> defects = inspection.defects();

            if (defects != null) {
                for (InspectionDefect defect : defects) {
                    if (defect == null) {
                        continue;
                    }

                    List<String> pictures = defect.pictureUrls();

                    if (pictures != null) {
                        for (String picture : pictures) {
                            cacheImage(picture);
                        }
                    }
                }
            }
        }

        // The callback gets one array entry per finish event collected in cacheImageObservables.
        // Under combine-latest, it runs once every event has produced a value.
        SCRATCHObservableCombineLatest.newFromList(cacheImageObservables).subscribe(new SCRATCHObservable.Callback<Object[]>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Object[] objects) {
                for (Object obj : objects) {
                    // One failed download is enough to fail the whole operation with the
                    // truck-load error.
                    if (((SCRATCHOperationResult<String>) obj).hasErrors()) {
                        dispatchOperationResultWithError(new SCRATCHError(0, stringSource.get(LocalizedString.SYNCHRONIZATION_LOAD_TRUCK_ERROR)));
                        return;
                    }
                }

                // Success reports the truck given to setup. Its summary was updated in place
                // through setInspections.
                dispatchSuccess(truck);
            }
        });
    }

    /**
     * Null URLs are skipped, so they add no entry to the combined result.
     */
    private void cacheImage(String url) {
        if (url == null) {
            return;
        }

        SCRATCHOperation<String> op = imageController.cacheImage(url);
        // The finish event is recorded before start, so cacheImages combines every operation it
        // launched.
        cacheImageObservables.add(op.didFinishEvent());

        op.start();
    }

    /**
     * Must be called before the operation runs. Otherwise internalRun sees a null truck and
     * succeeds with null.
     */
    public void setup(Truck truck) {
        this.truck = truck;
    }
}
