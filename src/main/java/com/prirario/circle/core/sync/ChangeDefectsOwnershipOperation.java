/*
 * Moves an original inspection's defects onto a new inspection when both refer to the same truck
 * key. It builds a fresh list from copies of the original's defects whose key is absent from the
 * new inspection, followed by copies of the new inspection's own defects. Each copy points at the
 * new inspection's key and is marked new. setup must be called before the operation runs, and the
 * error list it receives is dispatched as the result whether or not anything changed.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionDefectImpl;
import com.prirario.circle.core.model.InspectionImpl;
import com.prirario.circle.core.model.Truck;
import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyListFromObjects;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ChangeDefectsOwnershipOperation extends SCRATCHBaseOperation<Void> {

    private final JsonApiMapper<InspectionDefect> inspectionDefectMapper;
    /**
     * These three fields are filled only by setup and read in internalRun.
     */
    private List<SCRATCHOperationError> errorList;
    private InspectionImpl originalInspection;
    private InspectionImpl newInspection;

    public ChangeDefectsOwnershipOperation(
        final SCRATCHOperationQueue operationQueue,
        final SCRATCHDispatchQueue dispatchQueue,
        final JsonApiMapper<InspectionDefect> inspectionDefectMapper
    ) {
        super(operationQueue, dispatchQueue);
        this.inspectionDefectMapper = inspectionDefectMapper;
    }

    @Override
    protected void internalRun() {

        // Truck keys are compared with nullSafeObjectEquals, and an inspection without a truck ref
        // yields a null key.
        final boolean isSameTruck = SCRATCHObjectUtils.nullSafeObjectEquals(getTruckKeyFromInspection(originalInspection), getTruckKeyFromInspection(newInspection));
        if (isSameTruck) {
            // The list starts empty and replaces the new inspection's defects wholesale at the
            // end.
            final JsonApiLazyList<InspectionDefect> newInspectionDefects = new JsonApiLazyListFromObjects<>(inspectionDefectMapper);
            for (final InspectionDefect originalDefect : originalInspection.inspectionDefects()) {
                // Skips null entries, entries without a defect, and defects whose key already
                // appears on the new inspection. A defect on both is therefore added once, by the
                // second loop. Example: original {A, B} and new {B, C} give A, then B and C, for 3
                // entries.
                if (originalDefect != null && originalDefect.defect() != null && findDefectFromInspection(newInspection, originalDefect) == null) {
                    newInspectionDefects.add(changeDefectOwnership(originalDefect, newInspection));
                }
            }

            // The new inspection's own defects are rebuilt too, so they also get the new flag and
            // the inspection key.
            for (final InspectionDefect inspectionDefect : newInspection.inspectionDefects()) {
                if (inspectionDefect != null && inspectionDefect.defect() != null) {
                    newInspectionDefects.add(changeDefectOwnership(inspectionDefect, newInspection));
                }
            }
            newInspection.setDefects(newInspectionDefects);
            // Stored as the decimal string of the merged size, "3" in the example above.
            newInspection.setInitialDefectCount(String.valueOf(newInspectionDefects.size()));
        }

        // Reached in both branches; when the trucks differ, the new inspection is left as it was.
        dispatchOperationResultWithErrors(errorList);
    }

    @Nullable
    private JsonApiKey<Truck> getTruckKeyFromInspection(@Nonnull Inspection inspection) {
        final JsonApiLazyRef<Truck> truck = inspection.truck();
        return truck == null ? null : truck.key();
    }

    private InspectionDefect findDefectFromInspection(final InspectionImpl inspection, final InspectionDefect defect) {
        for (final InspectionDefect inspectionDefect : inspection.inspectionDefects()) {
            // Matches by key only, so two defect objects with equal keys count as the same defect.
            if (inspectionDefect != null && SCRATCHObjectUtils.nullSafeObjectEquals(inspectionDefect.key(), defect.key())) {
                return inspectionDefect;
            }
        }
        return null;
    }

    private InspectionDefect changeDefectOwnership(final InspectionDefect defect, final InspectionImpl newInspection) {
        // A new InspectionDefectImpl is built from the defect. The inspection key and new flag are
        // set on that instance, not on the one passed in.
        final InspectionDefectImpl changeOwnership = new InspectionDefectImpl(defect);
        changeOwnership.setInspection(newInspection.key());
        // The new flag is saved by CachePersistenceImpl and is checked by CleanupOperation when it
        // looks for unsubmitted defects.
        changeOwnership.meta().markNew();

        return changeOwnership;
    }

    public void setup(
        final InspectionImpl originalInspection,
        final InspectionImpl newInspection,
        final List<SCRATCHOperationError> errorList
    ) {
        this.originalInspection = originalInspection;
        this.newInspection = newInspection;
        this.errorList = errorList;
    }
}
