/*
 * Fills the activity's injected fields from an ItchScope. Each of the four dependencies is fetched
 * by type with empty qualifiers and assigned directly, and then BaseActivity's injector fills the
 * inherited fields on the same instance.
 */
package com.prirario.circle.defect;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.util.PictureFileUtil;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class BaseCommentDefectActivity_ItchInjector extends ItchInjector<BaseCommentDefectActivity>
{

  public BaseCommentDefectActivity_ItchInjector(ItchScope scope)
  {
    super(scope);
  }

  @Override
  public void inject(BaseCommentDefectActivity instance)
  {
    instance.pictureFileUtil = scope.get(ItchType.of(PictureFileUtil.class), ItchQualifierValues.empty());
    instance.imageController = scope.get(ItchType.of(ImageController.class), ItchQualifierValues.empty());
    instance.dashboardController = scope.get(ItchType.of(DashboardController.class), ItchQualifierValues.empty());
    instance.removePictureObservable = scope.get(ItchType.of(RemovePictureObservable.class), ItchQualifierValues.empty());
    // Runs after this class's own assignments, so the base fields are set last.
    scope.<BaseActivity>getInjector(BaseActivity.class).inject(instance);
  }
}
