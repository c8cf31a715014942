/*
 * Sends a locally created inspection and its children. If the first signature has an image, that
 * image is uploaded first, and the inspection is then saved under a new key. The saved copy
 * carries only the defects not linked to its local key, and no signatures. On success, the local
 * key is mapped to the server key, and cached references and the truck summary are moved to that
 * key. One child operation is started per new defect and per signature, and all their results are
 * awaited before the cache entry is merged into originalInspection and the outcome reported.
 * Failures other than a forbidden save are reported as the localized sync error, except for the
 * signature-image read error.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.Const;
import com.prirario.circle.core.LocalizedErrorBuilder;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.image.ImagePayload;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionDefectImpl;
import com.prirario.circle.core.model.InspectionFirstSignatureImpl;
import com.prirario.circle.core.model.InspectionImpl;
import com.prirario.circle.core.model.InspectionSignature;
import com.prirario.circle.core.model.InspectionSignatureImpl;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.model.TruckSummary;
import com.prirario.circle.core.utils.ErrorUtils;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreCacheImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyListFromObjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendInspectionOperation extends BaseSendOperation<Void> {

    private static final String LOG_TAG = "SendInspectionOperation";

    private final JsonApiDataStore dataStore;
    private final JsonApiMapper<Inspection> inspectionMapper;
    private final JsonApiMapper<InspectionDefect> inspectionDefectMapper;
    private final JsonApiMapper<InspectionSignature> inspectionSignatureMapper;
    private final JsonApiMapper<TruckSummary> truckSummaryMapper;
    private final LocalizedErrorBuilder errorBuilder;
    private final ImageController imageController;
    private final JsonApiLazyRefFactory lazyRefFactory;
    private final ItchProvider<SendDefectOperation> sendDefectOperationProvider;
    private final ItchProvider<SendSignatureOperation> sendSignatureOperationProvider;
    private final KeyMaps keyMaps;

    private final FocusDataStoreCacheImpl focusDataStoreCache;

    /**
     * These are set by setup before running. tmpKey is the inspection's local key: it tells new
     * defects apart from old ones and locates the references to rewrite after the save.
     */
    private InspectionImpl originalInspection;
    private JsonApiKey<Inspection> tmpKey;

    /**
     * Holds the finish events of the child defect and signature operations started after the save.
     * combineChild waits on all of them.
     */
    private List<SCRATCHObservable<? extends SCRATCHOperationResult<?>>> sendChildObservables = new ArrayList<>();
    /**
     * Read from the truck in internalRun, then passed to the signature upload and to each child
     * defect operation.
     */
    private String companyId;

    public SendInspectionOperation(SCRATCHOperationQueue operationQueue,
                                   SCRATCHDispatchQueue dispatchQueue,
                                   JsonApiDataStore dataStore,
                                   JsonApiMapper<Inspection> inspectionMapper,
                                   JsonApiMapper<InspectionDefect> inspectionDefectMapper,
                                   JsonApiMapper<InspectionSignature> inspectionSignatureMapper,
                                   JsonApiMapper<TruckSummary> truckSummaryMapper,
                                   LocalizedErrorBuilder errorBuilder,
                                   ImageController imageController,
                                   JsonApiLazyRefFactory lazyRefFactory,
                                   ItchProvider<SendDefectOperation> sendDefectOperationProvider,
                                   ItchProvider<SendSignatureOperation> sendSignatureOperationProvider,
                                   FocusDataStoreCacheImpl focusDataStoreCache,
                                   KeyMaps keyMaps
    ) {
        super(operationQueue, dispatchQueue);
        this.dataStore = dataStore;
        this.inspectionMapper = inspectionMapper;
        this.inspectionDefectMapper = inspectionDefectMapper;
        this.inspectionSignatureMapper = inspectionSignatureMapper;
        this.truckSummaryMapper = truckSummaryMapper;
        this.errorBuilder = errorBuilder;
        this.imageController = imageController;
        this.lazyRefFactory = lazyRefFactory;
        this.sendDefectOperationProvider = sendDefectOperationProvider;
        this.sendSignatureOperationProvider = sendSignatureOperationProvider;
        this.focusDataStoreCache = focusDataStoreCache;
        this.keyMaps = keyMaps;
    }

    public void setup(InspectionImpl inspection) {
        this.originalInspection = inspection;
        tmpKey = inspection.key();
    }

    @Override
    protected void internalRun() {
        SCRATCHLogger.d(LOG_TAG, "Running SendInspectionOperation: " + this.originalInspection.key().getId());
        // companyId must be known before any upload, so it is read first, and the truck reference
        // must resolve here.
        companyId = originalInspection.truck().get().companyId();
        uploadFirstSignature();
    }

    private void uploadFirstSignature() {
        // A null image URL skips the upload and saves the inspection straight away.
        String imageUri = this.originalInspection.firstSignature().imageUrl();
        if (imageUri != null) {
            SCRATCHLogger.d(LOG_TAG, "Uploading signature image");
            SCRATCHOperation<String> operation = imageController.uploadImage(imageUri,
                    this.companyId,
                    ImagePayload.ImageType.SIGNATURE);
            operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<String>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<String> result) {
                    // An error carrying the unreadable-image code is passed on with its own
                    // domain, code and message, plus the inspection's creation date added to its
                    // user data. Any other error becomes the general localized sync error.
                    if (result.hasErrors()) {

                        // error code for an unreadable signature image
                        SCRATCHOperationError operationError = ErrorUtils.findErrorWithCode(result.getErrors(), Const.SIGNATURE_IMAGE_READ_ERROR_CODE);
                        if (operationError != null) {
                            Map<Object, Object> userInfo = new HashMap<>();
                            userInfo.putAll(operationError.getUserData());
                            userInfo.put(Const.SIGNATURE_IMAGE_READ_ERROR_DATE, originalInspection.creationDate());

                            SCRATCHError operationResultError = new SCRATCHError(
                                    operationError.getDomain(),
                                    operationError.getCode(),
                                    operationError.getMessage(),
                                    userInfo
                            );

                            dispatchOperationResultWithError(operationResultError);
                        } else {
                            dispatchError();
                        }
                    }
                    if (result.isSuccess()) {
                        // The first signature now points at the uploaded image before the
                        // inspection is saved.
                        SendInspectionOperation.this.originalInspection.firstSignature().setImageUrl(result.getSuccessValue());
                        saveInspection();
                    }

                }
            });
            operation.start();
        } else {
            saveInspection();
        }
    }

    private void saveInspection() {
        SCRATCHLogger.d(LOG_TAG, "Sending inspection");
        // Defects are split by their inspection key and null entries are dropped. Example: with
        // tmpKey T, a defect linked to T is new and is sent later by its own operation once the
        // inspection has a server key. A defect linked to another key, or to none, stays inside
        // the saved inspection.
        List<InspectionDefect> newDefects = new ArrayList<>();
        List<InspectionDefect> oldDefect = new ArrayList<>();
        List<InspectionDefect> defects = originalInspection.defects();
        if (defects != null) {
            for (InspectionDefect defect: defects) {
                if (defect == null) {
                    continue;
                }

                JsonApiKey<Inspection> inspection = defect.inspection();
                if (inspection == null || !inspection.equals(tmpKey)) {
                    oldDefect.add(defect);
                } else {
                    newDefects.add(defect);
                }
            }
        }

        // Signatures are copied aside, and the saved copy gets an empty signature list. Each
        // signature is sent on its own after the save.
        List<InspectionSignature> signatures = new ArrayList<>();
        JsonApiLazyList<InspectionSignature> sig = originalInspection.signatures();
        if (sig != null) {
            signatures.addAll(sig);
        }

        InspectionFirstSignatureImpl signature = (InspectionFirstSignatureImpl) originalInspection.firstSignature();
        if (signature != null) {
            signature.setInspection(null);
        }

        // The saved copy takes the mapper's key for a null id, the kept defects and no signatures.
        // originalInspection itself stays under tmpKey until combineChild copies the merged entry
        // into it.
        InspectionImpl inspectionToSave = InspectionImpl
                .builder(this.originalInspection)
                .key(this.inspectionMapper.keyFor(null))
                .defects(new JsonApiLazyListFromObjects<>(this.inspectionDefectMapper, oldDefect))
                .signatures(new JsonApiLazyListFromObjects<>(this.inspectionSignatureMapper))
                .build();

        SCRATCHOperation<Inspection> operation = dataStore.save(inspectionToSave.key(), inspectionToSave);
        SCRATCHObservable<SCRATCHOperationResult<Inspection>> savedObservable = operation.didFinishEvent();

        savedObservable.subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Inspection>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Inspection> inspectionResult) {
                // On a forbidden answer, the inspection, its new defects and its signatures all
                // lose their new flag, and the operation succeeds without starting any child.
                if (isForbiddenError(inspectionResult)) {
                    originalInspection.meta().clearNew();
                    for(InspectionDefect defect: newDefects) {
                        defect.meta().clearNew();
                    }

                    for(InspectionSignature tmpSignature: signatures) {
                        tmpSignature.meta().clearNew();
                    }
                    dispatchSuccess(null);
                } else
                if (inspectionResult.hasErrors()) {
                    dispatchError();
                } else {
                    if (inspectionResult.isSuccess()) {
                        InspectionImpl successValue = (InspectionImpl) inspectionResult.getSuccessValue();
                        // Records the local-to-server key pair for the inspection.
                        keyMaps.inspections().put(tmpKey, successValue.key());

                        // The new defects are appended to the saved inspection's defect list, or
                        // become its list when it has none.
                        JsonApiLazyList<InspectionDefect> defects = successValue.defects();
                        if (defects != null) {
                            defects.addAll(newDefects);
                        } else {
                            defects =new JsonApiLazyListFromObjects<>(inspectionDefectMapper, newDefects);
                            successValue.setDefects(defects);
                        }

                        updateTruckSummaryRef(successValue);

                        // The cache references are moved to the server key before the children
                        // start. processDefects and processSignatures fill sendChildObservables,
                        // and combineChild must come after both so it combines every child's
                        // finish event.
                        updateInspectionKeyInRefs(successValue.key());
                        processDefects(successValue, newDefects);
                        processSignatures(successValue, signatures);
                        combineChild(successValue);
                    }
                }
            }
        });
        operation.start();
    }

    /**
     * Looks up the cached truck summary for the truck's id, swaps tmpKey for the inspection's key
     * in its inspection list, then adds the summary back to the data store. Nothing happens when
     * the truck reference, its key, the summary or its list is missing.
     */
    public void updateTruckSummaryRef(Inspection inspection) {

        JsonApiLazyRef<Truck> truck = inspection.truck();
        if (truck != null && truck.key() != null) {
            TruckSummary truckSummary = dataStore.getFromCache(this.truckSummaryMapper.keyFor(truck.key().getId()));
            if (truckSummary != null && truckSummary.inspections() != null) {
                JsonApiLazyList<Inspection> summaryInspection = truckSummary.inspections();
                summaryInspection.replaceKey(tmpKey, inspection.key());
                dataStore.add(truckSummary.key(), truckSummary);
            }

        }
    }

    /**
     * Links each new defect to the saved inspection's key and starts one fresh SendDefectOperation
     * per defect, collecting each finish event for combineChild. Every element must be an
     * InspectionDefectImpl, and the inspection must be an InspectionImpl.
     */
    public void processDefects(Inspection inspection, List<InspectionDefect> defects) {
        for(InspectionDefect defect: defects) {
            InspectionDefectImpl defectImpl = (InspectionDefectImpl) defect;

            defectImpl.setInspection(inspection.key());
            SendDefectOperation sendDefectOperation = sendDefectOperationProvider.get();
            sendDefectOperation.setup(defectImpl, companyId, (InspectionImpl) inspection);
            sendDefectOperation.start();
            sendChildObservables.add(sendDefectOperation.didFinishEvent());
        }
    }

    /**
     * Walks every cache entry and moves defects and signatures still linked to tmpKey onto the
     * server key. Entries of other types, or entries linked elsewhere, are left alone.
     */
    private void updateInspectionKeyInRefs(JsonApiKey<Inspection> key) {
        for (JsonApiDataStoreCacheImpl.CacheEntry<?> cacheEntry : focusDataStoreCache.getCacheEntries()) {
            Object cacheEntryObject = cacheEntry.getObject();
            if (cacheEntryObject instanceof InspectionDefectImpl) {
                InspectionDefectImpl defect = (InspectionDefectImpl) cacheEntryObject;
                if (tmpKey.equals(defect.inspection())) {
                    defect.setInspection(key);
                }
            } else
            if (cacheEntryObject instanceof InspectionSignatureImpl) {
                InspectionSignatureImpl signature = (InspectionSignatureImpl) cacheEntryObject;
                if (tmpKey.equals(signature.inspection())) {
                    signature.setInspection(key);
                }
            }
        }
    }

    /**
     * Follows the same pattern for signatures: link each to the new key, start a
     * SendSignatureOperation, and keep its finish event. Every element must be an
     * InspectionSignatureImpl.
     */
    private void processSignatures(Inspection inspection, List<InspectionSignature> signatures) {
        for(InspectionSignature signature: signatures) {
            InspectionSignatureImpl signatureImpl = (InspectionSignatureImpl) signature;
            signatureImpl.setInspection(inspection.key());

            SendSignatureOperation sendSignatureOperation = sendSignatureOperationProvider.get();
            sendSignatureOperation.setup(signatureImpl);
            sendSignatureOperation.start();
            sendChildObservables.add(sendSignatureOperation.didFinishEvent());
        }
    }

    /**
     * Waits for all child results together and gathers the errors of every failed child rather
     * than stopping at the first. Example: two defects and one signature give three results; if
     * one defect failed, its errors are collected, the first is logged and the general sync error
     * is dispatched. Either way, the cache entry under tmpKey is first merged into the server key
     * and copied into originalInspection, since the inspection itself was already saved.
     */
    private void combineChild(final InspectionImpl successValue) {
        SCRATCHObservableCombineLatest<SCRATCHOperationResult<?>, Object[]> observable = SCRATCHObservableCombineLatest.newFromList(sendChildObservables);
        observable.subscribe(new SCRATCHObservable.Callback<Object[]>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Object[] rawResults) {
                List<SCRATCHOperationError> errors = new ArrayList<SCRATCHOperationError>();
                for (Object rawResult : rawResults) {
                    @SuppressWarnings("unchecked")
                    SCRATCHOperationResult<Object> result = (SCRATCHOperationResult<Object>) rawResult;
                    if (result.hasErrors()) {
                        errors.addAll(result.getErrors());
                    }
                }
                InspectionImpl entry = (InspectionImpl) focusDataStoreCache.mergeTmpEntry(tmpKey, successValue.key());
                originalInspection.copyFrom(entry);
                if (errors.isEmpty()) {
                    dispatchSuccess(null);
                } else {
                    SCRATCHLogger.e(LOG_TAG, errors.get(0).toString());
                    dispatchError();
                }
            }
        });
    }

    /**
     * Builds the localized sync error from the truck name, the employee name and the creation date
     * string, so both the truck reference and the employee view must resolve.
     */
    private void dispatchError() {
        String formattedDate = this.originalInspection.creationDateString();
        String truckName = this.originalInspection.truck().get().name();
        String employeeName = this.originalInspection.employeeView().name();
        dispatchOperationResultWithError(errorBuilder.makeError(
                LocalizedString.SYNCHRONIZATION_NEW_INSPECTION_ERROR,
                truckName,
                employeeName,
                formattedDate
        ));
    }

}
