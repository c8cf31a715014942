/*
 * Builds a new SendSignatureOperation on each get(), resolving the queues, data store, signature
 * mapper, error builder, image controller, focus cache and key maps from the scope without
 * qualifiers. The operation keeps per-signature state from setup(), so a fresh instance per call
 * lets each signature be sent by its own operation.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.LocalizedErrorBuilder;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.model.InspectionSignature;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;

public final class SendSignatureOperation_ItchProvider extends ItchNewInstanceProvider<SendSignatureOperation> {
    @Override
    public SendSignatureOperation get() {
        // The arguments are positional and must follow the order of the SendSignatureOperation
        // constructor's parameters.
        return new SendSignatureOperation(
                scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiDataStore.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(InspectionSignature.class)), ItchQualifierValues.empty()),
                scope.get(ItchType.of(LocalizedErrorBuilder.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(ImageController.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(FocusDataStoreCacheImpl.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(KeyMaps.class), ItchQualifierValues.empty())
        );
    }
}
