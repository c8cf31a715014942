/*
 * Builds a new SendDefectOperation on each get call, taking every constructor dependency from the
 * scope by type with no qualifier.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.model.InspectionDefect;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;

public final class SendDefectOperation_ItchProvider extends ItchNewInstanceProvider<SendDefectOperation> {
    @Override
    public SendDefectOperation get() {
        // Arguments follow the constructor's order, and the mapper is requested by its
        // parameterized type. SendInspectionOperation calls get once per defect, so each child
        // operation keeps its own setup state.
        return new SendDefectOperation(scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiDataStore.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiMapper.class, ItchType.of(InspectionDefect.class)),
                ItchQualifierValues.empty()),
                scope.get(ItchType.of(ImageController.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(FocusDataStoreCacheImpl.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiLazyRefFactory.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(KeyMaps.class), ItchQualifierValues.empty()));
    }
}
