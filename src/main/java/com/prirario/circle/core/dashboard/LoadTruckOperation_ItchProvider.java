/*
 * Builds a new LoadTruckOperation on every get call. It resolves each constructor argument from
 * the Itch scope by type, with empty qualifiers. The argument order must match the constructor's
 * parameter order exactly: operation queue, dispatch queue, connectivity service, data store,
 * mapper registry, lazy-ref factory, image controller, string source, then sync service.
 */
package com.prirario.circle.core.dashboard;

import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.sync.SyncService;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;

/**
 * @see LoadTruckOperation
 */
public final class LoadTruckOperation_ItchProvider extends ItchNewInstanceProvider<LoadTruckOperation> {
  @Override
  public LoadTruckOperation get() {
    // Whether dependencies are shared between operations depends on how the scope registers each
    // type. The truck must still be passed through setup afterwards.
    return new LoadTruckOperation(scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHConnectivityService.class), ItchQualifierValues.empty()), scope.get(ItchType.of(JsonApiDataStore.class), ItchQualifierValues.empty()), scope.get(ItchType.of(JsonApiMapperRegistry.class), ItchQualifierValues.empty()), scope.get(ItchType.of(JsonApiLazyRefFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(ImageController.class), ItchQualifierValues.empty()), scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SyncService.class), ItchQualifierValues.empty()));
  }
}
