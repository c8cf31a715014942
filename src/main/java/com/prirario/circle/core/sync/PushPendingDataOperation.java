/*
 * Sends locally created inspections, signatures and defects to the server one at a time, earliest
 * date first. internalRun resets state, fills the date-ordered objectsToSend set from the cache
 * and calls handleNextElement. Every send operation reports its finish to the shared callback,
 * which moves on to the next element, so only one send is in flight at a time. Errors that include
 * the signature image read code are collected in carriedErrors and the run continues; any other
 * error ends the run at once. lastInspection links an inspection whose send failed that way to the
 * next new inspection, whose send is preceded by a defect ownership change.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.Const;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionDefectImpl;
import com.prirario.circle.core.model.InspectionImpl;
import com.prirario.circle.core.model.InspectionSignature;
import com.prirario.circle.core.model.InspectionSignatureImpl;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.utils.ErrorUtils;
import com.prirario.circle.core.utils.IdGenerator;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreCacheImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class PushPendingDataOperation extends SCRATCHBaseOperation<Void> {
    private final ItchProvider<SendInspectionOperation> sendNewInspectionOperationProvider;
    private final ItchProvider<SendSignatureOperation> sendSignatureOperationProvider;
    private final ItchProvider<SendDefectOperation> sendDefectOperationProvider;
    private final ItchProvider<ChangeDefectsOwnershipOperation> changeDefectsOwnershipOperationProvider;


    private List<SCRATCHObservable<? extends SCRATCHOperationResult<?>>> sendObservables = new ArrayList<>();

    /**
     * Set while an inspection send is in flight and cleared on success. It stays set only when
     * that send ended with a carried signature error; the next new inspection then takes over its
     * defects first.
     */
    private InspectionImpl lastInspection = null;

    /**
     * Errors gathered across sends and reported together once the set is empty.
     */
    private final List<SCRATCHOperationError> carriedErrors = new ArrayList<>();

    /**
     * Orders by date, ascending. If either side has no date the result is 1, so the element being
     * added is placed after the one it is compared with.
     */
    private static final Comparator<Object> SEND_ORDER_COMPARATOR = new Comparator<Object>() {
        @Override
        public int compare(Object object1, Object object2) {
            Date date1 = extractDate(object1);
            Date date2 = extractDate(object2);

            if (date1 != null && date2 != null) {
                return date1.compareTo(date2);
            }

            return 1;
        }

        private Date extractDate(Object object) {
            Date date = null;

            if (object == null) {
                return null;
            } else if (object instanceof Inspection) {
                date = ((Inspection) object).creationDate();
            } else if (object instanceof InspectionSignature) {
                date = ((InspectionSignature) object).date();
            } else if (object instanceof InspectionDefect) {
                date = ((InspectionDefect) object).creationDate();
            }

            return date;
        }
    };

    /**
     * Pending elements in send order; pollFirst in handleNextElement removes the earliest.
     */
    private final TreeSet<Object> objectsToSend = new TreeSet<>(SEND_ORDER_COMPARATOR);
    private final FocusDataStoreCacheImpl cache;

    public PushPendingDataOperation(SCRATCHOperationQueue queue,
                                    SCRATCHDispatchQueue dispatchQueue,
                                    FocusDataStoreCacheImpl cache,
                                    ItchProvider<SendInspectionOperation> sendNewInspectionOperationProvider,
                                    ItchProvider<SendSignatureOperation> sendSignatureOperationProvider,
                                    ItchProvider<SendDefectOperation> sendDefectOperationProvider,
                                    ItchProvider<ChangeDefectsOwnershipOperation> changeDefectsOwnershipOperationProvider) {
        super(queue, dispatchQueue);

        this.cache = cache;
        this.sendNewInspectionOperationProvider = sendNewInspectionOperationProvider;
        this.sendSignatureOperationProvider = sendSignatureOperationProvider;
        this.sendDefectOperationProvider = sendDefectOperationProvider;
        this.changeDefectsOwnershipOperationProvider = changeDefectsOwnershipOperationProvider;
    }

    @Override
    protected void internalRun ()
    {
        // Reset so that state from an earlier run of this instance does not carry into this one.
        lastInspection = null;
        carriedErrors.clear();

        sortElementsToSend();

        handleNextElement();
    }

    /**
     * Shared by the inspection, signature and defect send operations.
     */
    private final SCRATCHObservable.Callback<SCRATCHOperationResult<Void>> callback = new SCRATCHObservable.Callback<SCRATCHOperationResult<Void>>()
    {
        @Override
        public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Void> result)
        {
            // Any other error ends the run with that result's errors alone, and the remaining
            // elements stay unsent.
            if (result.hasErrors())
            {
                // on error code 80001 keep sending the remaining elements, carrying the errors along
                if(ErrorUtils.findErrorWithCode(result.getErrors(), Const.SIGNATURE_IMAGE_READ_ERROR_CODE) != null)
                    handleNextElement(result.getErrors());
                else
                    dispatchOperationResultWithErrors(result.getErrors());
            }
            else if (result.isSuccess())
            {
                // Cleared so that the next new inspection is sent directly, with no ownership
                // change.
                lastInspection = null;
                handleNextElement();
            }
        }
    };

    /**
     * Visits each cache entry once; each sort method ignores objects that are not of its type.
     */
    private void sortElementsToSend() {
        for (JsonApiDataStoreCacheImpl.CacheEntry cacheEntry : cache.getCacheEntries()) {
            Object entry = cacheEntry.getObject();
            sortNewInspection(entry);
            sortExtraSignature(entry);
            sortAddedDefect(entry);
        }
    }

    private void sortNewInspection(Object entry) {
        if (entry instanceof InspectionImpl) {
            InspectionImpl inspection = (InspectionImpl) entry;
            if (inspection.meta().isNew()) {
                objectsToSend.add(inspection);
            }
        }
    }

    /**
     * Only signatures whose inspection is cached and no longer marked new are queued; the rest
     * stay pending.
     */
    private void sortExtraSignature(Object entry) {
        if (entry instanceof InspectionSignatureImpl) {
            InspectionSignatureImpl signature = (InspectionSignatureImpl) entry;
            if (signature.meta().isNew()) {
                Inspection referenceInspection = cache.getFromCache(signature.inspection());
                if (referenceInspection != null && !referenceInspection.meta().isNew()) {
                    objectsToSend.add(signature);
                }
            }
        }
    }

    /**
     * This handles a new defect whose inspection key has an id. If that id is temporary but the
     * cached inspection is no longer new, the defect's new flag is cleared and the defect is not
     * queued. If the id is not temporary, the defect is queued. A temporary id whose inspection is
     * missing or still new leaves the defect pending.
     */
    private void sortAddedDefect(Object entry) {
        if (entry instanceof InspectionDefectImpl) {
            InspectionDefectImpl defect = (InspectionDefectImpl) entry;

            if (defect.meta().isNew()) {
                JsonApiKey<Inspection> referenceInspectionKey = defect.inspection();

                if (referenceInspectionKey != null && referenceInspectionKey.getId() != null) {
                    Inspection referenceInspection = cache.getFromCache(referenceInspectionKey);
                    if (referenceInspection != null && IdGenerator.isTempId(referenceInspectionKey.getId()) && !(referenceInspection.meta().isNew())) {
                        defect.meta().clearNew();
                    } else if (!IdGenerator.isTempId(referenceInspectionKey.getId())) {
                        objectsToSend.add(defect);
                    }
                }
            }
        }
    }

    private void handleNextElement()
    {
        handleNextElement(null);
    }

    /**
     * Errors come from a result carrying the signature error. They are added before polling so the
     * final report includes them.
     */
    private void handleNextElement(List<SCRATCHOperationError> errors)
    {
        if (errors != null)
            carriedErrors.addAll(errors);
        Object element = objectsToSend.pollFirst();

        if(element == null)
        {
            // The copy keeps the dispatched list intact when a later internalRun clears
            // carriedErrors.
            if(SCRATCHCollectionUtils.isNullOrEmpty(carriedErrors))
                dispatchSuccess(null);
            else
                dispatchOperationResultWithErrors(new ArrayList<>(carriedErrors));
        }
        else if(element instanceof InspectionImpl)
        {
            InspectionImpl newInspection = (InspectionImpl) element;
            // The errors just carried are passed on so an ownership change can receive them.
            processNewInspection(newInspection, errors);
        }
        else if(element instanceof InspectionSignatureImpl)
        {
            InspectionSignatureImpl newSignature = (InspectionSignatureImpl) element;
            processExtraSignature(newSignature);
        }
        else if(element instanceof InspectionDefectImpl)
        {
            InspectionDefectImpl newDefect = (InspectionDefectImpl) element;
            processAddedDefect(newDefect);
        }
    }

    private void processNewInspection(InspectionImpl newInspection)
    {
        processNewInspection(newInspection, null);
    }

    /**
     * With a previous inspection set, the defects move to the new inspection first, then this
     * method runs again with lastInspection cleared to send the inspection itself. The carried
     * errors are also handed to the ownership operation.
     */
    private void processNewInspection(InspectionImpl newInspection, List<SCRATCHOperationError> errors)
    {
        InspectionImpl previousInspection = lastInspection;
        if (previousInspection != null)
        {
            ChangeDefectsOwnershipOperation operation = changeDefectsOwnershipOperationProvider.get();

            operation.setup(previousInspection, newInspection, errors);
            operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Void>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Void> result) {
                    // Its result holds only the errors it was handed, which are already carried,
                    // so the new inspection is sent next either way.
                    // Cleared before the recursive call so the second pass takes the sending
                    // branch instead of looping.
                    lastInspection = null;

                    processNewInspection(newInspection);
                }
            }, dispatchQueue);
            operation.start();

            return;
        }
        else
        {
            // Recorded before the send so it is still set if the send ends with a carried
            // signature error.
            lastInspection = newInspection;

            SendInspectionOperation operation = sendNewInspectionOperationProvider.get();
            operation.setup(newInspection);
            operation.didFinishEvent().subscribe(callback, dispatchQueue);
            operation.start();
        }
    }

    /**
     * Sent without any preparation; the shared callback continues the run.
     */
    private void processExtraSignature(InspectionSignatureImpl newSignature)
    {
        SendSignatureOperation operation = sendSignatureOperationProvider.get();
        operation.setup(newSignature);
        operation.didFinishEvent().subscribe(callback, dispatchQueue);
        operation.start();
    }

    /**
     * A defect whose inspection is not cached, or whose truck is unfetched or resolves to null, is
     * skipped without error and without changing its new flag.
     */
    private void processAddedDefect(InspectionDefectImpl newDefect)
    {
        Inspection inspection = cache.getFromCache(newDefect.inspection());
        if (inspection == null)
        {
            handleNextElement();
            return;
        }

        JsonApiLazyRef<Truck> truckRef = inspection.truck();

        if (truckRef == null || !truckRef.isFetched() || truckRef.get() == null)
        {
            handleNextElement();
            return;
        }

        SendDefectOperation operation  = sendDefectOperationProvider.get();

        // The company id comes from the inspection's truck, and the cached inspection is cast to
        // InspectionImpl for the operation.
        operation.setup(newDefect, truckRef.get().companyId(), (InspectionImpl) inspection);
        operation.didFinishEvent().subscribe(callback, dispatchQueue);
        operation.start();
    }
}
