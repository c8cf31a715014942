/*
 * Fills SignInspectionActivity's dashboardController and imageController from an ItchScope, each
 * looked up by type with empty qualifiers. The BaseActivity injector then runs on the same
 * instance to fill the inherited fields.
 */
package com.prirario.circle.inspection;

public final class SignInspectionActivity_ItchInjector extends com.dralanor.itch.core.ItchInjector<com.prirario.circle.inspection.SignInspectionActivity> {
  public SignInspectionActivity_ItchInjector(final com.dralanor.itch.core.ItchScope scope) {
    super(scope);
  }

  public void inject(SignInspectionActivity signInspectionActivity) {
    signInspectionActivity.dashboardController = scope.get(com.dralanor.itch.core.type.ItchType.of(com.prirario.circle.core.dashboard.DashboardController.class), com.dralanor.itch.core.qualifier.ItchQualifierValues.empty());
    signInspectionActivity.imageController = scope.get(com.dralanor.itch.core.type.ItchType.of(com.prirario.circle.core.image.ImageController.class), com.dralanor.itch.core.qualifier.ItchQualifierValues.empty());
    scope.getInjector(com.prirario.circle.BaseActivity.class).inject(signInspectionActivity);
  }
}
