/*
 * Wires the recycler list and comment field of a BaseCommentDefectActivity to views found in its
 * layout, after the parent binding has bound the shared activity views, and clears them again on
 * unbind. Subclass bindings chain onto it the same way, so its fields are set before theirs.
 */
package com.prirario.circle.defect;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.prirario.circle.BaseActivity_ViewBinding;
import com.prirario.circle.R;

public class BaseCommentDefectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseCommentDefectActivity target;

  public BaseCommentDefectActivity_ViewBinding(BaseCommentDefectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseCommentDefectActivity_ViewBinding(BaseCommentDefectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
  }

  @Override
  public void unbind() {
    BaseCommentDefectActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once and the parent unbind is never reached twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.comment = null;

    super.unbind();
  }
}
