/*
 * Fills the injected fields of an InspectionActivity from an Itch scope: it sets the dashboard
 * controller from the scope with the empty qualifier, then hands the same activity to the scope's
 * BaseActivity injector for the fields it inherits.
 */
package com.prirario.circle.inspection;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.core.dashboard.DashboardController;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class InspectionActivity_ItchInjector extends ItchInjector<InspectionActivity> {

  public InspectionActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  @Override
  public void inject(InspectionActivity arg) {
    arg.dashboardController = scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty());
    scope.getInjector(BaseActivity.class).inject(arg);
  }
}
