/*
 * Finds the three required thumbnail views of a defect row and assigns them to the holder's
 * fields, then sets those fields back to null on unbind. Each lookup throws if its id is missing
 * from the layout, so after construction the holder has no null thumbnail.
 */
package com.prirario.circle.inspection.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirario.circle.R;

public class InspectionDefectViewHolder_ViewBinding implements Unbinder {
  private InspectionDefectViewHolder target;

  @UiThread
  public InspectionDefectViewHolder_ViewBinding(InspectionDefectViewHolder target, View source) {
    this.target = target;

    target.defectImage1 = Utils.findRequiredViewAsType(source, R.id.defect_image1, "field 'defectImage1'", ImageView.class);
    target.defectImage2 = Utils.findRequiredViewAsType(source, R.id.defect_image2, "field 'defectImage2'", ImageView.class);
    target.defectImage3 = Utils.findRequiredViewAsType(source, R.id.defect_image3, "field 'defectImage3'", ImageView.class);
  }

  @Override
  public void unbind() {
    InspectionDefectViewHolder target = this.target;
    // A second unbind call fails here, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defectImage1 = null;
    target.defectImage2 = null;
    target.defectImage3 = null;
  }
}
