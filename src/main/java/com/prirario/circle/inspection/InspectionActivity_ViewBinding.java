/*
 * Fills and clears the ButterKnife fields of an InspectionActivity on top of those of its base
 * class. The constructors look up the scroll view, both lists, the empty label, the add button and
 * the bottom warning view by id, and fail if any is absent or of the wrong type. unbind clears
 * them and then lets the base class clear its own.
 */
package com.prirario.circle.inspection;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.prirario.circle.BaseActivity_ViewBinding;
import com.prirario.circle.R;

public class InspectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InspectionActivity target;

  @UiThread
  public InspectionActivity_ViewBinding(InspectionActivity target) {
    // Without an explicit source, views are looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionActivity_ViewBinding(InspectionActivity target, View source) {
    // Base-class fields are bound first, so they are set before this class's.
    super(target, source);

    this.target = target;

    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.defectRecyclerview = Utils.findRequiredViewAsType(source, R.id.defect_recyclerview, "field 'defectRecyclerview'", RecyclerView.class);
    target.inspectorRecyclerview = Utils.findRequiredViewAsType(source, R.id.inspector_recyclerview, "field 'inspectorRecyclerview'", RecyclerView.class);
    target.noDefectLabel = Utils.findRequiredViewAsType(source, R.id.no_defect_label, "field 'noDefectLabel'", TextView.class);
    target.addDefectButton = Utils.findRequiredViewAsType(source, R.id.add_defect_button, "field 'addDefectButton'", Button.class);
    // Bound as a plain View with no type check, since only click, enabled and alpha are used on
    // it.
    target.bottomWarningDefect = Utils.findRequiredView(source, R.id.bottom_warning, "field 'bottomWarningDefect'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionActivity target = this.target;
    // A second unbind throws here, before any field or the base class is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollview = null;
    target.defectRecyclerview = null;
    target.inspectorRecyclerview = null;
    target.noDefectLabel = null;
    target.addDefectButton = null;
    target.bottomWarningDefect = null;

    // The base class's fields are cleared after this class's, the reverse of the binding order.
    super.unbind();
  }
}
