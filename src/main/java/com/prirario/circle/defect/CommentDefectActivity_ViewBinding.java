/*
 * Binds the delete button of CommentDefectActivity after the BaseCommentDefectActivity binding has
 * set the list and comment views. On unbind it clears the button before handing off to that parent
 * binding.
 */
package com.prirario.circle.defect;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.prirario.circle.R;

public class CommentDefectActivity_ViewBinding extends BaseCommentDefectActivity_ViewBinding {
  private CommentDefectActivity target;

  public CommentDefectActivity_ViewBinding(CommentDefectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentDefectActivity_ViewBinding(CommentDefectActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no delete_button view, since the binding treats it as required.
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", Button.class);
  }

  @Override
  public void unbind() {
    CommentDefectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteButton = null;

    super.unbind();
  }
}
