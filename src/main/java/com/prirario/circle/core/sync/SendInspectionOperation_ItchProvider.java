/*
 * Builds a SendInspectionOperation by resolving each constructor argument from the injection
 * scope, all without qualifiers. The four JsonApiMapper lookups are keyed by parameterized type,
 * so each one resolves the mapper bound for its own model class. SendDefectOperation and
 * SendSignatureOperation are passed as providers rather than instances, so the inspection
 * operation can obtain fresh sub-operations itself whenever it needs them.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.LocalizedErrorBuilder;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionSignature;
import com.prirario.circle.core.model.TruckSummary;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;

public final class SendInspectionOperation_ItchProvider extends ItchNewInstanceProvider<SendInspectionOperation> {
    @Override
    public SendInspectionOperation get() {
        // A new operation is constructed on every get() call. The arguments are positional, so
        // they must stay in the same order as the SendInspectionOperation constructor's
        // parameters.
        return new SendInspectionOperation(
                scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiDataStore.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(Inspection.class)), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(InspectionDefect.class)), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(InspectionSignature.class)), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(TruckSummary.class)), ItchQualifierValues.empty()),
                scope.get(ItchType.of(LocalizedErrorBuilder.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(ImageController.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiLazyRefFactory.class), ItchQualifierValues.empty()),
                scope.getProvider(ItchType.of(SendDefectOperation.class)),
                scope.getProvider(ItchType.of(SendSignatureOperation.class)),
                scope.get(ItchType.of(FocusDataStoreCacheImpl.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(KeyMaps.class), ItchQualifierValues.empty())
        );
    }
}
