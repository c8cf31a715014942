/*
 * Fills DashboardActivity's injected fields from an ItchScope. The login, user and dashboard
 * controllers are each looked up by type with empty qualifiers and assigned directly, which
 * requires those fields to be non-private.
 */
package com.prirario.circle.dashboard;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.login.LoginController;
import com.prirario.circle.core.user.UserController;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class DashboardActivity_ItchInjector extends ItchInjector<DashboardActivity> {

    public DashboardActivity_ItchInjector(ItchScope scope) {
        super(scope);
    }

    @Override
    public void inject(DashboardActivity target) {
        target.loginController = scope.get(ItchType.of(LoginController.class), ItchQualifierValues.empty());
        target.userController = scope.get(ItchType.of(UserController.class), ItchQualifierValues.empty());
        target.dashboardController = scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty());
        // Runs BaseActivity's injector on the same target last, so inherited fields are filled
        // after the three controllers.
        scope.getInjector(BaseActivity.class).inject(target);
    }

}
