/*
 * Fills CommentDefectActivity's dashboard controller and localized string source from the
 * injection scope, both without a qualifier. It then passes the instance to the
 * BaseCommentDefectActivity injector so the inherited fields are filled as well, after the
 * subclass ones.
 */
package com.prirario.circle.defect;

import com.prirario.circle.core.dashboard.DashboardController;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class CommentDefectActivity_ItchInjector extends ItchInjector<CommentDefectActivity> {
  public CommentDefectActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  @Override
  public void inject(CommentDefectActivity instance) {
    instance.dashboardController = scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty());
    instance.localizedStringSource = scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty());
    scope.getInjector(BaseCommentDefectActivity.class).inject(instance);
  }
}
