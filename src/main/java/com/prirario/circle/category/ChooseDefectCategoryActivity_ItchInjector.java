package com.prirario.circle.category;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.core.dashboard.DashboardController;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

/**
 * Injector for ChooseDefectCategoryActivity: it sets the activity's own dependency from the scope,
 * then passes the instance to BaseActivity's injector so the inherited fields are filled too.
 */
public final class ChooseDefectCategoryActivity_ItchInjector extends ItchInjector<ChooseDefectCategoryActivity> {
  public ChooseDefectCategoryActivity_ItchInjector(ItchScope itchScope) {
    super(itchScope);
  }

  @Override
  public void inject(ChooseDefectCategoryActivity instance) {
    // Looks up the DashboardController by its type with an empty qualifier, which is the binding
    // the activity reads when it fetches the checklist.
    instance.dashboardController = scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty());

    scope.getInjector(BaseActivity.class).inject(instance);
  }
}
