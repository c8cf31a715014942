/*
 * Fills NewInspectionActivity's injected fields from an ItchScope. Each controller and the string
 * source is looked up by its type with empty qualifiers. The BaseActivity injector then runs on
 * the same instance, so fields declared on the base class are filled as well.
 */
package com.prirario.circle.inspection;

public final class NewInspectionActivity_ItchInjector extends com.dralanor.itch.core.ItchInjector<com.prirario.circle.inspection.NewInspectionActivity> {
  public NewInspectionActivity_ItchInjector(final com.dralanor.itch.core.ItchScope scope) {
    super(scope);
  }

  public void inject(NewInspectionActivity newInspectionActivity) {
    newInspectionActivity.loginController = scope.get(com.dralanor.itch.core.type.ItchType.of(com.prirario.circle.core.login.LoginController.class), com.dralanor.itch.core.qualifier.ItchQualifierValues.empty());
    newInspectionActivity.dashboardController = scope.get(com.dralanor.itch.core.type.ItchType.of(com.prirario.circle.core.dashboard.DashboardController.class), com.dralanor.itch.core.qualifier.ItchQualifierValues.empty());
    newInspectionActivity.localizedStringSource = scope.get(com.dralanor.itch.core.type.ItchType.of(com.dralanor.circumflex.LocalizedStringSource.class), com.dralanor.itch.core.qualifier.ItchQualifierValues.empty());
    // Runs after the subclass fields are set, so the base-class fields are filled last.
    scope.getInjector(com.prirario.circle.BaseActivity.class).inject(newInspectionActivity);
  }
}
