/*
 * View binding for ChooseDefectCategoryActivity: it looks up the category RecyclerView in the
 * given view tree and assigns it to the activity, and unbind clears that field before handing off
 * to the base binding.
 */
package com.prirario.circle.category;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.prirario.circle.BaseActivity_ViewBinding;
import com.prirario.circle.R;

public class ChooseDefectCategoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChooseDefectCategoryActivity target;

  @UiThread
  public ChooseDefectCategoryActivity_ViewBinding(ChooseDefectCategoryActivity target) {
    // With no explicit view, the window's decor view is searched, which covers the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseDefectCategoryActivity_ViewBinding(ChooseDefectCategoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.defectCategoryRecyclerview = Utils.findRequiredViewAsType(source, R.id.defect_category_recyclerview, "field 'defectCategoryRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseDefectCategoryActivity target = this.target;
    // A second unbind fails here rather than silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defectCategoryRecyclerview = null;

    // The base fields are cleared after this class's own, in the reverse order of binding.
    super.unbind();
  }
}
