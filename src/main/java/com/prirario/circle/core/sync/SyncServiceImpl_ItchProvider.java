/*
 * Builds a SyncServiceImpl on each get call. Every constructor argument is looked up from the
 * scope by type, with no qualifier. For the push, email-list and cleanup operations, providers are
 * passed instead of instances, so the service can obtain a new operation for every sync run.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.login.LoginController;
import com.prirario.circle.core.user.UserController;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

public final class SyncServiceImpl_ItchProvider extends ItchNewInstanceProvider<SyncServiceImpl> {


    /**
     * Each call creates a separate service. Each one subscribes to login, user and connectivity
     * events, and each runs its own timer.
     */
    @Override
    public SyncServiceImpl get() {
        return new SyncServiceImpl(
                scope.get(ItchType.of(CachePersistence.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(LoginController.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(UserController.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHConnectivityService.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHTimer.Factory.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty()),
                scope.getProvider(ItchType.of(PushPendingDataOperation.class)),
                scope.getProvider(ItchType.of(SendPendingReportsEmailListOperation.class)),
                scope.getProvider(ItchType.of(CleanupOperation.class)),
                scope.get(ItchType.of(SCRATCHKeyValueStorage.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(FocusDataStoreCacheImpl.class), ItchQualifierValues.empty())
        );
    }

}
