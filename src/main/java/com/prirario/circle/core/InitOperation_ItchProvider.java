/*
 * Creates a new InitOperation each time one is requested. Each of the five constructor arguments
 * is looked up in the scope by its class with empty qualifier values.
 */
package com.prirario.circle.core;

import com.prirario.circle.core.login.LoginController;
import com.prirario.circle.core.sync.SyncService;
import com.prirario.circle.core.user.UserController;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public final class InitOperation_ItchProvider extends ItchNewInstanceProvider<InitOperation> {

    @Override
    public InitOperation get() {
        // The lookups must stay in the constructor's order: operation queue, dispatch queue, login
        // controller, sync service, user controller.
        return new InitOperation(
                scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(LoginController.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(SyncService.class), ItchQualifierValues.empty()),
                scope.get(ItchType.of(UserController.class), ItchQualifierValues.empty()));
    }
}
