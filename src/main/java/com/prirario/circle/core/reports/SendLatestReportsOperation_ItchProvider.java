/*
 * Builds a new SendLatestReportsOperation on each get() call. The adapter, cache and HTTP service
 * are taken from the scope with empty qualifiers. The retry strategy is passed as a provider
 * rather than an instance, so the operation fetches a strategy itself each time it runs.
 */
package com.prirario.circle.core.reports;

import com.prirario.circle.core.login.AuthenticatedRetryStrategy;
import com.prirario.circle.core.sync.cache.ReportsEmailListCache;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;

/**
 * It provides instances of type SendLatestReportsOperation
 */
public final class SendLatestReportsOperation_ItchProvider extends ItchNewInstanceProvider<SendLatestReportsOperation> {
  @Override
  public SendLatestReportsOperation get() {
    return new SendLatestReportsOperation(scope.get(ItchType.of(JsonApiDataStoreAdapter.class), ItchQualifierValues.empty()), scope.get(ItchType.of(ReportsEmailListCache.class), ItchQualifierValues.empty()), scope.<AuthenticatedRetryStrategy>getProvider(ItchType.<AuthenticatedRetryStrategy>of(AuthenticatedRetryStrategy.class)), scope.get(ItchType.of(ReportsHttpService.class), ItchQualifierValues.empty()));
  }
}
