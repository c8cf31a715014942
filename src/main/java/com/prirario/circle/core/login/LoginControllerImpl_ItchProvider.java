/*
 * Builds a new LoginControllerImpl on each get() from the dependency scope, resolving storage,
 * adapter and cache with empty qualifiers. LoginOperation is passed as a provider rather than as
 * an instance, so the controller calls get() for every login or silent login it creates.
 */
package com.prirario.circle.core.login;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.storage.SCRATCHEncryptedStorage;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;

public final class LoginControllerImpl_ItchProvider extends ItchNewInstanceProvider<LoginControllerImpl> {
  @Override
  public LoginControllerImpl get() {
    return new LoginControllerImpl(scope.getProvider(ItchType.of(LoginOperation.class)), scope.get(ItchType.of(SCRATCHEncryptedStorage.class), ItchQualifierValues.empty()), scope.get(ItchType.of(JsonApiDataStoreAdapter.class), ItchQualifierValues.empty()), scope.get(ItchType.of(JsonApiDataStoreCache.class), ItchQualifierValues.empty()));
  }
}
