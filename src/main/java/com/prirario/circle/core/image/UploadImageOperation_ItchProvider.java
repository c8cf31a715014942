/*
 * Builds a new UploadImageOperation on each get call, drawing its dependencies from the Itch scope
 * by type with no qualifier. AuthenticatedRetryStrategy is the one exception: the operation
 * receives a provider for it rather than an instance.
 */
package com.prirario.circle.core.image;

import com.prirario.circle.core.file.FileHelper;
import com.prirario.circle.core.login.AuthenticatedRetryStrategy;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;

public final class UploadImageOperation_ItchProvider extends ItchNewInstanceProvider<UploadImageOperation> {

  @Override
  public UploadImageOperation get() {
    // The retry strategy is passed as a provider because the operation calls get on it each time
    // it builds the request's error handling, not once at construction.
    return new UploadImageOperation(
      scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
      scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
      scope.get(ItchType.of(SCRATCHBase64Utils.class), ItchQualifierValues.empty()),
      scope.get(ItchType.of(ImageHttpService.class), ItchQualifierValues.empty()),
      scope.get(ItchType.of(JsonApiDataStoreAdapter.class), ItchQualifierValues.empty()),
      scope.getProvider(ItchType.of(AuthenticatedRetryStrategy.class)),
      scope.get(ItchType.of(FileHelper.class), ItchQualifierValues.empty()),
      scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty()));
  }
}
