/*
 * Binds RecallActivity's recycler view from a root view, the window's decor view by default, and
 * fails if it is absent. unbind nulls that field before clearing the base bindings, and a second
 * call throws because target is already null.
 */
package com.prirario.circle.recall;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.prirario.circle.BaseActivity_ViewBinding;
import com.prirario.circle.R;

public class RecallActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecallActivity target;

  public RecallActivity_ViewBinding(RecallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecallActivity_ViewBinding(RecallActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recallRecyclerView = Utils.findRequiredViewAsType(source, R.id.recall_recyclerview, "field 'recallRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recallRecyclerView = null;

    super.unbind();
  }
}
