/*
 * Creates a new SendPendingReportsEmailListOperation on each get(), resolving the queues and the
 * reports email list cache from the scope. SendLatestReportsOperation is injected as a provider
 * because the operation builds one send operation for each cached configuration.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.reports.SendLatestReportsOperation;
import com.prirario.circle.core.sync.cache.ReportsEmailListCache;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public final class SendPendingReportsEmailListOperation_ItchProvider extends ItchNewInstanceProvider<SendPendingReportsEmailListOperation> {
    @Override
    public SendPendingReportsEmailListOperation get() {
        return new SendPendingReportsEmailListOperation(
                scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(ReportsEmailListCache.class), ItchQualifierValues.empty()),
                scope.getProvider(ItchType.of(SendLatestReportsOperation.class))
        );
    }
}
