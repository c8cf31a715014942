/*
 * Fills LoginActivity's three dependency fields from the scope, each looked up by type with an
 * empty qualifier, then passes the same target to the BaseActivity injector so the inherited
 * fields are filled as well.
 */
package com.prirario.circle.login;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.core.login.LoginController;
import com.prirario.circle.core.user.UserController;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class LoginActivity_ItchInjector extends ItchInjector<LoginActivity> {

  public LoginActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  @Override
  public void inject(LoginActivity target) {
    target.loginController = scope.get(ItchType.of(LoginController.class), ItchQualifierValues.empty());
    target.userController = scope.get(ItchType.of(UserController.class), ItchQualifierValues.empty());
    target.localizedStringSource = scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty());
    scope.getInjector(BaseActivity.class).inject(target);
  }

}
