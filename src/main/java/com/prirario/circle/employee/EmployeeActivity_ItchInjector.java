/*
 * Injects an EmployeeActivity from an ItchScope, taking the unqualified DashboardController and
 * the base-class injector from that same scope.
 */
package com.prirario.circle.employee;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.core.dashboard.DashboardController;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

/**
 * Sets the DashboardController, then lets the BaseActivity injector fill the inherited fields.
 */
public final class EmployeeActivity_ItchInjector extends ItchInjector<EmployeeActivity> {
  public EmployeeActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  @Override
  public void inject(EmployeeActivity target) {
    // Empty qualifier values ask the scope for the unqualified DashboardController.
    target.dashboardController = scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty());
    scope.getInjector(BaseActivity.class).inject(target);
  }
}
