/*
 * Fills a TruckActivity from an ItchScope by setting dashboardController to the scope's
 * unqualified DashboardController. It then runs the BaseActivity injector on the same target so
 * the inherited fields are filled.
 */
package com.prirario.circle.truck;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.core.dashboard.DashboardController;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class TruckActivity_ItchInjector extends ItchInjector<TruckActivity> {
  public TruckActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  @Override
  public void inject(TruckActivity target) {
    target.dashboardController = scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty());
    scope.getInjector(BaseActivity.class).inject(target);
  }
}
