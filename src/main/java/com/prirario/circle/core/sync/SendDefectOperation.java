/*
 * Sends one locally created defect to the data store. Its local pictures are uploaded first, and
 * the returned values replace its picture list before a copy of the defect is saved under a new
 * key. setup supplies the defect, company id and owning inspection, and must be called before the
 * operation runs. After a successful save, the local key kept in tmpKey is mapped to the server
 * key and the cache entry is merged. The owning inspection and every cached inspection then have
 * their defect lists rewritten to the saved entry. Upload errors or save errors end the operation
 * with those errors.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.image.ImagePayload;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionDefectImpl;
import com.prirario.circle.core.model.InspectionImpl;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreCacheImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyListFromObjects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class SendDefectOperation extends BaseSendOperation<Void> {

    private final JsonApiDataStore dataStore;
    private final JsonApiMapper<InspectionDefect> inspectionDefectMapper;
    private final ImageController imageController;
    private final KeyMaps keyMaps;
    private final FocusDataStoreCacheImpl focusDataStoreCache;
    private final JsonApiLazyRefFactory refFactory;

    /**
     * These are set by setup, which must run before the operation starts: internalRun reads
     * originalDefect, and the completion callbacks read all four fields.
     */
    private InspectionDefectImpl originalDefect;
    /**
     * This is the local key the defect had before sending. It stays fixed while the saved copy
     * gets a new key, and it is what the key map, the cache merge and the list rewrites search
     * for.
     */
    private JsonApiKey<InspectionDefect> tmpKey;
    private String companyId;
    private InspectionImpl inspection;

    public SendDefectOperation(SCRATCHOperationQueue operationQueue,
                               SCRATCHDispatchQueue dispatchQueue,
                               JsonApiDataStore dataStore,
                               JsonApiMapper<InspectionDefect> inspectionDefectMapper,
                               ImageController imageController,
                               FocusDataStoreCacheImpl focusDataStoreCache,
                               JsonApiLazyRefFactory refFactory,
                               KeyMaps keyMaps) {
        super(operationQueue, dispatchQueue);
        this.dataStore = dataStore;
        this.inspectionDefectMapper = inspectionDefectMapper;
        this.imageController = imageController;
        this.focusDataStoreCache = focusDataStoreCache;
        this.refFactory = refFactory;
        this.keyMaps = keyMaps;
    }

    /**
     * tmpKey is captured from the defect's current key here, so it still names the local entry
     * after the save assigns a server key to the copy.
     */
    public void setup(InspectionDefectImpl originalDefect, String companyId, InspectionImpl inspection) {
        this.originalDefect = originalDefect;
        this.companyId = companyId;
        this.inspection = inspection;
        this.tmpKey = originalDefect.key();
    }

    @Override
    protected void internalRun() {
        // Uploads come first because the saved defect must carry the uploaded picture values.
        // saveDefect is reached either directly or from the combined upload callback.
        uploadImages();
    }

    private void uploadImages() {
        List<String> pictureUrls = this.originalDefect.pictureUrls();
        // A null list is handled like an empty one, so a defect without pictures is saved at once.
        if (pictureUrls == null) {
            pictureUrls = Collections.emptyList();
        }

        if (!pictureUrls.isEmpty()) {
            List<SCRATCHObservable<SCRATCHOperationResult<String>>> observables = new ArrayList<>();
            List<SCRATCHOperation<String>> operations = new ArrayList<>();

            // All uploads start at once after the combined subscription is attached; each finish
            // event is collected in list order so results can be matched after combining.
            for (String url : pictureUrls) {
                // The operation is only created here, not started. The upload uses the companyId
                // passed to setup.
                SCRATCHOperation<String> operation = imageController.uploadImage(url,
                        companyId,
                        ImagePayload.ImageType.DEFECT);
                SCRATCHObservable<SCRATCHOperationResult<String>> observable = operation.didFinishEvent();
                observables.add(observable);
                operations.add(operation);
            }

            combinePictureResults(observables);
            for (SCRATCHOperation<String> operation : operations) {
                operation.start();
            }
        } else {
            saveDefect();
        }
    }

    /**
     * Waits on all upload finish events together, then swaps the defect's local picture paths for
     * the uploaded values. Example: two pictures that upload to values a and b give pictureUrls
     * [a, b]. If the second result has errors, those errors are dispatched, the loop returns, and
     * the defect is never saved.
     */
    private void combinePictureResults(final List<SCRATCHObservable<SCRATCHOperationResult<String>>> observables) {
        SCRATCHObservableCombineLatest<SCRATCHOperationResult<String>, Object[]> observable = SCRATCHObservableCombineLatest.newFromList(observables);
        observable.subscribe(new SCRATCHObservable.Callback<Object[]>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Object[] rawResults) {
                List<String> pictureUrls = new ArrayList<>();
                for (Object rawResult : rawResults) {
                    @SuppressWarnings("unchecked")
                    SCRATCHOperationResult<String> result = (SCRATCHOperationResult<String>) rawResult;
                    if (result.hasErrors()) {
                        dispatchOperationResultWithErrors(result.getErrors());
                        return;
                    }
                    // A result with neither errors nor a success value adds nothing, so the new
                    // list can be shorter than the local one.
                    if (result.isSuccess()) {
                        pictureUrls.add(result.getSuccessValue());
                    }
                }

                originalDefect.setPictureUrls(pictureUrls);
                saveDefect();
            }
        });
    }

    private void saveDefect() {
        // The copy to save takes the mapper's key for a null id in place of the local key.
        // originalDefect itself keeps tmpKey.
        InspectionDefectImpl defectToSave = InspectionDefectImpl
                .builder(this.originalDefect)
                .key(this.inspectionDefectMapper.keyFor(null))
                .build();

        SCRATCHOperation<InspectionDefect> operation = dataStore.save(defectToSave.key(), defectToSave);
        SCRATCHObservable<SCRATCHOperationResult<InspectionDefect>> savedObservable = operation.didFinishEvent();

        savedObservable.subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<InspectionDefect>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<InspectionDefect> defectResult) {
                // A forbidden answer ends the operation as a success after clearing the defect's
                // new flag, with no key mapping and no list changes.
                if (isForbiddenError(defectResult)) {
                    originalDefect.meta().clearNew();
                    dispatchSuccess(null);
                } else {
                    if (defectResult.hasErrors()) {
                        dispatchOperationResultWithErrors(defectResult.getErrors());
                    } else {
                        if (defectResult.isSuccess()) {

                            InspectionDefect successValue = defectResult.getSuccessValue();
                            // Records the local-to-server key pair so later lookups by tmpKey can
                            // be redirected.
                            keyMaps.defects().put(tmpKey, successValue.key());

                            // The returned cache entry is what gets placed into the inspection's
                            // defect lists below, and its key is what replaces tmpKey there.
                            InspectionDefect entry = focusDataStoreCache.mergeTmpEntry(tmpKey, successValue.key());

                            JsonApiLazyList<InspectionDefect> lazyList = SendDefectOperation.this.inspection.defects();
                            // An existing list is rebuilt from its keys alone, then tmpKey is
                            // swapped for the saved entry's key, so the inspection points at the
                            // saved defect.
                            if (lazyList != null) {
                                lazyList = refFactory.lazyList(
                                        lazyList.keys(),
                                        null
                                );
                                lazyList.replaceKey(tmpKey, entry.key());
                            } else {
                                // add to empty inspection
                                List<InspectionDefect> defects = new ArrayList<>();
                                defects.add(entry);
                                lazyList = new JsonApiLazyListFromObjects<>(inspectionDefectMapper, defects);
                            }
                            SendDefectOperation.this.inspection.setDefects(lazyList);

                            // Other cached inspections may still hold tmpKey, so they are
                            // rewritten before success is reported.
                            replaceRefs(entry);
                            dispatchSuccess(null);
                        }
                    }
                }

            }
        });
        // The operation is started after the subscription is in place, the same order used for the
        // uploads.
        operation.start();
    }

    /**
     * Scans every cache entry holding an Inspection and rewrites its defect list so that tmpKey
     * becomes the saved entry's key. Inspections with no defect list are skipped.
     */
    private void replaceRefs(InspectionDefect entry) {
        for (JsonApiDataStoreCacheImpl.CacheEntry<?> cacheEntry : focusDataStoreCache.getCacheEntries()) {
            Object cacheEntryObject = cacheEntry.getObject();
            if (cacheEntryObject != null && cacheEntryObject instanceof Inspection) {
                Inspection inspection = (Inspection) cacheEntryObject;
                JsonApiLazyList<InspectionDefect> defectsRef = inspection.defects();

                if (defectsRef == null) {
                    continue;
                }

                defectsRef.replaceKey(tmpKey, entry.key());
                // For object-backed lists the elements are also walked, and any element still
                // keyed by tmpKey is replaced in place by the saved entry.
                if (defectsRef instanceof  JsonApiLazyListFromObjects) {
                    ListIterator<InspectionDefect> defectListIterator = defectsRef.listIterator();
                    while (defectListIterator.hasNext()) {
                        InspectionDefect tmpDefect = defectListIterator.next();
                        if (tmpDefect != null && tmpDefect.key().equals(tmpKey)) {
                            defectListIterator.set(entry);
                        }

                    }
                }
            }
        }
    }
}
