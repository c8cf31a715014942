/*
 * Binds BaseActivity's toolbar field when the activity's views are laid out and clears it again on
 * unbind. The binding keeps the target so unbind can reach it. The one-argument constructor
 * searches the whole window decor view, so if it runs before the content view is set, the toolbar
 * is not found and stays null.
 */
package com.prirario.circle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirario.circle.widget.FocusToolbar;

/**
 * Binds the toolbar every screen shares. The lookup is optional: the login layout and the
 * landscape signature layout have no toolbar, and then focusToolbar stays null.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.focusToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'focusToolbar'", FocusToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call fail the check above.
    this.target = null;

    target.focusToolbar = null;
  }
}
