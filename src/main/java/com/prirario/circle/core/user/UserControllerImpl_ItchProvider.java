/*
 * Creates a new UserControllerImpl on each get() call by resolving its five constructor
 * dependencies from the injection scope, all under empty qualifiers.
 */
package com.prirario.circle.core.user;

import com.prirario.circle.core.sync.FocusDataStoreCacheImpl;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;

public final class UserControllerImpl_ItchProvider
        extends ItchNewInstanceProvider<UserControllerImpl>
{
    @Override
    public UserControllerImpl get()
    {
        // The arguments follow the constructor order: data store, operation queue, dispatch queue,
        // string source, then the data-store cache that LoadAndApplyUserOp uses to flag removed
        // trucks.
        return new UserControllerImpl(scope.get(ItchType.of(JsonApiDataStore.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(FocusDataStoreCacheImpl.class), ItchQualifierValues.empty()));
    }
}
