/*
 * Creates a new AuthenticatedRetryStrategy on each get(), taking the LoginController from the
 * dependency scope with empty qualifiers.
 */
package com.prirario.circle.core.login;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class AuthenticatedRetryStrategy_ItchProvider extends ItchNewInstanceProvider<AuthenticatedRetryStrategy> {
  @Override
  public AuthenticatedRetryStrategy get() {
    return new AuthenticatedRetryStrategy(scope.get(ItchType.of(LoginController.class), ItchQualifierValues.empty()));
  }
}
