/*
 * Injection provider that builds a new LoginOperation on each get(). It resolves all seven
 * constructor dependencies from the scope with empty qualifiers, in the order the constructor
 * expects.
 */
package com.prirario.circle.core.login;

import com.prirario.circle.core.LocalizedErrorBuilder;
import com.prirario.circle.core.sync.CachePersistence;
import com.prirario.circle.core.user.UserController;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;

public final class LoginOperation_ItchProvider extends ItchNewInstanceProvider<LoginOperation> {
    public LoginOperation get() {
        return new LoginOperation(
                scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(LoginHttpService.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(LocalizedErrorBuilder.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(JsonApiDataStoreAdapter.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(UserController.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(CachePersistence.class), ItchQualifierValues.empty())
        );
    }
}
