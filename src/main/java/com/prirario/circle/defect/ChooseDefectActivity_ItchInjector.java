/*
 * Fills ChooseDefectActivity's dashboard controller from the injection scope with no qualifier. It
 * then hands the same instance to the BaseActivity injector so the inherited fields are filled
 * too.
 */
package com.prirario.circle.defect;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.core.dashboard.DashboardController;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class ChooseDefectActivity_ItchInjector extends ItchInjector<ChooseDefectActivity> {
  public ChooseDefectActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  @Override
  public void inject(ChooseDefectActivity instance) {
    instance.dashboardController = scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty());
    scope.getInjector(BaseActivity.class).inject(instance);
  }
}
