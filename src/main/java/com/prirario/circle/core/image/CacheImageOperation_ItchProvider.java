/*
 * Builds a new CacheImageOperation on every get call, resolving the operation queue, dispatch
 * queue, HTTP request factory, FileHelper and string source from the Itch scope by type with empty
 * qualifiers.
 */
package com.prirario.circle.core.image;

import com.prirario.circle.core.file.FileHelper;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

/**
 * @see CacheImageOperation
 */
public final class CacheImageOperation_ItchProvider extends ItchNewInstanceProvider<CacheImageOperation> {
  @Override
  public CacheImageOperation get() {
    // The user ID and URL are not injected here. ImageControllerImpl passes them through setup
    // afterwards.
    return new CacheImageOperation(scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()), scope.get(ItchType.of(SCRATCHHttpRequestFactory.class), ItchQualifierValues.empty()), scope.get(ItchType.of(FileHelper.class), ItchQualifierValues.empty()), scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty()));
  }
}
