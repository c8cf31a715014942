/*
 * Builds a new PushPendingDataOperation from the scope on every get call.
 */
package com.prirario.circle.core.sync;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public final class PushPendingDataOperation_ItchProvider extends ItchNewInstanceProvider<PushPendingDataOperation> {
  @Override
  public PushPendingDataOperation get() {
    // The queue, dispatch queue and cache are resolved as instances with empty qualifiers. The
    // four dependencies are passed as providers instead, and the operation calls their get each
    // time it sends an element or changes defect ownership.
    PushPendingDataOperation object = new PushPendingDataOperation(scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()), scope.get(ItchType.of(FocusDataStoreCacheImpl.class), ItchQualifierValues.empty()), scope.getProvider(ItchType.of(SendInspectionOperation.class)), scope.getProvider(ItchType.of(SendSignatureOperation.class)), scope.getProvider(ItchType.of(SendDefectOperation.class)), scope.getProvider(ItchType.of(ChangeDefectsOwnershipOperation.class)));
    return object;
  }
}
