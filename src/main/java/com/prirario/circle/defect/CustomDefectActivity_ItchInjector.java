/*
 * Fills CustomDefectActivity's dashboard controller from the injection scope without a qualifier.
 * It then passes the same instance to the BaseCommentDefectActivity injector, so the inherited
 * fields are injected after it.
 */
package com.prirario.circle.defect;

import com.prirario.circle.core.dashboard.DashboardController;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class CustomDefectActivity_ItchInjector extends ItchInjector<CustomDefectActivity> {
  public CustomDefectActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  @Override
  public void inject(CustomDefectActivity instance) {
    instance.dashboardController = scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty());
    scope.getInjector(BaseCommentDefectActivity.class).inject(instance);
  }
}
