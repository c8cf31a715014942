/*
 * Fills a SendLatestReportsActivity from an ItchScope. It sets the view model field to the scope's
 * unqualified SendLatestReportsViewModel.
 */
package com.prirario.circle.sendLatestReports;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.core.reports.SendLatestReportsViewModel;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class SendLatestReportsActivity_ItchInjector extends ItchInjector<SendLatestReportsActivity> {
  public SendLatestReportsActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  @Override
  public void inject(SendLatestReportsActivity target) {
    target.sendLatestReportsViewModel = scope.get(ItchType.of(SendLatestReportsViewModel.class), ItchQualifierValues.empty());
    // The same target then goes through the BaseActivity injector, so the inherited fields are
    // filled too.
    scope.getInjector(BaseActivity.class).inject(target);
  }
}
