/*
 * Extends the toolbar binding with a required lookup of the list. The super constructor binds the
 * toolbar first, and recyclerView is then found in the same source view. Each level keeps its own
 * target reference, so each unbind checks and clears only its own fields before passing on to the
 * next level.
 */
package com.prirario.circle;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

/**
 * Binds the list of the search screens (view_search); the toolbar comes from the base binding and
 * the search field from the subclass's.
 */
public class BaseSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseSearchActivity target;

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target, View source) {
    // The base binding runs first, so the toolbar is already set even when the list lookup below
    // throws.
    super(target, source);

    this.target = target;

    // Throws if the layout has no recyclerview of type RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The subclass's fields are cleared before the base clears the toolbar.
    super.unbind();
  }
}
