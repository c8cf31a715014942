/*
 * Uploads one inspection signature to the server and moves local references from its temporary key
 * to the server's key. setup stores the signature and its temporary key. internalRun loads the
 * owning inspection from the data store cache, reads the truck's company id, and uploads the
 * signature image when an image URL is present. saveSignature then posts a copy under a fresh key.
 * On success it records the key mapping, merges the cached entry and updates the inspection's
 * signature list. Failures are reported through dispatchError, which uses the inspection's truck,
 * employee and creation date.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.LocalizedErrorBuilder;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.image.ImagePayload;
import com.prirario.circle.core.model.Employee;
import com.prirario.circle.core.model.InspectionImpl;
import com.prirario.circle.core.model.InspectionSignature;
import com.prirario.circle.core.model.InspectionSignatureImpl;
import com.prirario.circle.core.model.Truck;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyListFromObjects;

import java.util.ArrayList;
import java.util.List;

public class SendSignatureOperation extends BaseSendOperation<Void> {
    private static final String LOG_TAG = "SendSignatureOperation";
    private final JsonApiDataStore dataStore;
    private final JsonApiMapper<InspectionSignature> inspectionSignatureMapper;
    private final LocalizedErrorBuilder errorBuilder;
    private final ImageController imageController;
    private final FocusDataStoreCacheImpl focusDataStoreCache;
    private final KeyMaps keyMaps;
    /**
     * Set by setup(). internalRun reads it without a null check, so setup must be called before
     * start.
     */
    private InspectionSignatureImpl originalSignature;
    private InspectionImpl inspection;
    private String companyId;
    /**
     * The signature's key before sending. It is kept so the server key can later replace it in the
     * key map, the cache and the inspection's signature list.
     */
    private JsonApiKey<InspectionSignature> tmpKey;

    public SendSignatureOperation(SCRATCHOperationQueue operationQueue,
                                  SCRATCHDispatchQueue callbackQueue,
                                  JsonApiDataStore dataStore,
                                  JsonApiMapper<InspectionSignature> inspectionSignatureMapper,
                                  LocalizedErrorBuilder errorBuilder,
                                  ImageController imageController,
                                  FocusDataStoreCacheImpl focusDataStoreCache,
                                  KeyMaps keyMaps) {
        super(operationQueue, callbackQueue);

        this.dataStore = dataStore;
        this.inspectionSignatureMapper = inspectionSignatureMapper;
        this.errorBuilder = errorBuilder;
        this.imageController = imageController;
        this.focusDataStoreCache = focusDataStoreCache;
        this.keyMaps = keyMaps;
    }

    public void setup(InspectionSignatureImpl originalSignature) {
        this.originalSignature = originalSignature;
        this.tmpKey = originalSignature.key();
    }

    @Override
    protected void internalRun() {
        // The inspection and company id are stored in fields because the upload, save and error
        // paths read them later.
        inspection = (InspectionImpl) dataStore.getFromCache(originalSignature.inspection());
        companyId = ((Truck) inspection.truck().get()).companyId();
        uploadSignatureImage();
    }

    private void uploadSignatureImage() {
        String imageUrl = originalSignature.imageUrl();
        if (imageUrl != null) {
            // On success the upload's result value replaces the signature's image URL before
            // saving, so the saved record carries the value the upload returned.
            SCRATCHOperation<String> uploadImageOperation = imageController.uploadImage(imageUrl, companyId, ImagePayload.ImageType.SIGNATURE);
            uploadImageOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<String>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<String> stringSCRATCHOperationResult) {
                    if (stringSCRATCHOperationResult.hasErrors()) {
                        dispatchError();
                    }
                    if (stringSCRATCHOperationResult.isSuccess()) {
                        originalSignature.setImageUrl(stringSCRATCHOperationResult.getSuccessValue());
                        saveSignature();
                    }
                }
            });
            uploadImageOperation.start();
        } else {
            saveSignature();
        }
    }

    private void saveSignature() {
        // The copy gets the key from keyFor(null) in place of the temporary one, while
        // originalSignature keeps its temporary key.
        InspectionSignature signatureToSend = InspectionSignatureImpl.builder(originalSignature).key(inspectionSignatureMapper.keyFor(null)).build();

        SCRATCHOperation<InspectionSignature> saveSignatureOperation = dataStore.save(signatureToSend.key(), signatureToSend);
        saveSignatureOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<InspectionSignature>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<InspectionSignature> result) {
                // A forbidden response does not fail the operation: the new flag on the local
                // signature is cleared and success is reported.
                if (isForbiddenError(result)) {
                    originalSignature.meta().clearNew();
                    dispatchSuccess(null);
                } else if (result.hasErrors()) {
                    dispatchError();
                } else if (result.isSuccess()) {
                    InspectionSignature responseOrFallback = result.getSuccessValue();

                    // The key map, the cache merge and the list update all start from tmpKey and
                    // link it to the key in the server response.
                    keyMaps.signatures().put(tmpKey, responseOrFallback.key());
                    InspectionSignature newTruck = focusDataStoreCache.mergeTmpEntry(tmpKey, responseOrFallback.key());

                    JsonApiLazyList<InspectionSignature> signaturesLazyList = inspection.signatures();
                    // If the inspection has no signature list yet, a new list is built holding
                    // only the merged entry. Otherwise the temporary key is replaced in the
                    // existing list.
                    if (signaturesLazyList != null) {
                        signaturesLazyList.replaceKey(tmpKey, newTruck.key());
                    } else {
                        List<InspectionSignature> signatures = new ArrayList<>();
                        signatures.add(newTruck);
                        signaturesLazyList = new JsonApiLazyListFromObjects<>(inspectionSignatureMapper, signatures);
                    }
                    inspection.setSignatures(signaturesLazyList);

                    dispatchSuccess(null);
                }
            }
        });
        saveSignatureOperation.start();
    }

    /**
     * This method relies on inspection having been loaded in internalRun, because the message uses
     * its truck name, employee name and creation date.
     */
    private void dispatchError() {
        dispatchOperationResultWithError(errorBuilder.makeError(
                LocalizedString.SYNCHRONIZATION_SIGNATURE_ERROR,
                ((Truck) inspection.truck().get()).name(),
                ((Employee) inspection.employee().get()).name(),
                inspection.creationDateString()));
    }
}
