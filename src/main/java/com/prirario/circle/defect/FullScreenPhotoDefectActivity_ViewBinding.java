/*
 * Binds the zoomable image view of FullScreenPhotoDefectActivity on top of the base activity
 * bindings. On unbind it clears that view before the parent releases the shared views, and a
 * second unbind fails with IllegalStateException.
 */
package com.prirario.circle.defect;

import android.view.View;

import butterknife.internal.Utils;

import com.prirario.circle.BaseActivity_ViewBinding;
import com.prirario.circle.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class FullScreenPhotoDefectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FullScreenPhotoDefectActivity target;

  public FullScreenPhotoDefectActivity_ViewBinding(FullScreenPhotoDefectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenPhotoDefectActivity_ViewBinding(FullScreenPhotoDefectActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Fails if the layout lacks a fullscreen_defect view of type ImageViewTouch.
    target.fullscreenDefect = Utils.findRequiredViewAsType(source, R.id.fullscreen_defect, "field 'fullscreenDefect'", ImageViewTouch.class);
  }

  @Override
  public void unbind() {
    FullScreenPhotoDefectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullscreenDefect = null;

    super.unbind();
  }
}
