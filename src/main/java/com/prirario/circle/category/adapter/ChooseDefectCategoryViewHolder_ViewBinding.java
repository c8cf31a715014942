/*
 * View binding for ChooseDefectCategoryViewHolder: it assigns the two row text views from the
 * given item view and clears them on unbind.
 */
package com.prirario.circle.category.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirario.circle.R;

public class ChooseDefectCategoryViewHolder_ViewBinding implements Unbinder {
  private ChooseDefectCategoryViewHolder target;

  @UiThread
  public ChooseDefectCategoryViewHolder_ViewBinding(ChooseDefectCategoryViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the row layout lacks the id or the view is not a TextView.
    target.defectCategory = Utils.findRequiredViewAsType(source, R.id.defect_category, "field 'defectCategory'", TextView.class);
    target.newDefectCategory = Utils.findRequiredViewAsType(source, R.id.new_defect_category, "field 'newDefectCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseDefectCategoryViewHolder target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defectCategory = null;
    target.newDefectCategory = null;
  }
}
