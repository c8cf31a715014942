/*
 * Binds the defect list view of ChooseDefectActivity on top of the base activity bindings and
 * releases it again on unbind.
 */
package com.prirario.circle.defect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.prirario.circle.BaseActivity_ViewBinding;
import com.prirario.circle.R;

public class ChooseDefectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChooseDefectActivity target;

  public ChooseDefectActivity_ViewBinding(ChooseDefectActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseDefectActivity_ViewBinding(ChooseDefectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.addDefectuosityrecyclerView = Utils.findRequiredViewAsType(source, R.id.add_defect_recyclerview, "field 'addDefectuosityrecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseDefectActivity target = this.target;
    // Throws on a second call, so the list field and the parent bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addDefectuosityrecyclerView = null;

    super.unbind();
  }
}
