/*
 * Injects no fields of its own. It passes the instance straight to the BaseActivity injector so
 * the inherited fields are filled.
 */
package com.prirario.circle.defect;

import com.prirario.circle.BaseActivity;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;

public final class FullScreenPhotoDefectActivity_ItchInjector extends ItchInjector<FullScreenPhotoDefectActivity> {
  public FullScreenPhotoDefectActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  @Override
  public void inject(FullScreenPhotoDefectActivity instance) {
    scope.getInjector(BaseActivity.class).inject(instance);
  }
}
