/*
 * Builds a new PersistImageOperation on each get call. Each of the five constructor arguments is
 * looked up in the Itch scope by type with no qualifier, in the order the constructor expects.
 */
package com.prirario.circle.core.image;

import com.prirario.circle.core.LocalizedErrorBuilder;
import com.prirario.circle.core.file.FileHelper;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public final class PersistImageOperation_ItchProvider extends ItchNewInstanceProvider<PersistImageOperation> {

  @Override
  public PersistImageOperation get() {
    // The argument order must match the constructor's parameter order, because the operation and
    // dispatch queues share no type with the other three dependencies.
    return new PersistImageOperation(
      scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
      scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
      scope.get(ItchType.of(FileHelper.class), ItchQualifierValues.empty()),
      scope.get(ItchType.of(SCRATCHBase64Utils.class), ItchQualifierValues.empty()),
      scope.get(ItchType.of(LocalizedErrorBuilder.class), ItchQualifierValues.empty()));
  }
}
