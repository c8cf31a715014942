/*
 * Describes the inspection defect row layout: eleven view fields, two bindable variables and the
 * static inflate and bind entry points for R.layout.item_defect_inspection. The views cover a
 * comment, three images, reporter and date texts, a resolved date and place, and the defect's
 * icon, name and number. Each entry point delegates to ViewDataBinding, which builds the concrete
 * subclass. Callers supply data through setInspectionDefect and setHideSeperator.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.model.InspectionDefect;

public abstract class ItemDefectInspectionBinding extends ViewDataBinding {
  @NonNull
  public final TextView defectComment;

  @NonNull
  public final ImageView defectImage1;

  @NonNull
  public final ImageView defectImage2;

  @NonNull
  public final ImageView defectImage3;

  @NonNull
  public final TextView defectReportedBy;

  @NonNull
  public final TextView defectReportedDate;

  @NonNull
  public final TextView defectResolvedDate;

  @NonNull
  public final TextView defectResolvedOn;

  @NonNull
  public final ImageView defectuosityIcon;

  @NonNull
  public final TextView defectuosityName;

  @NonNull
  public final TextView defectuosityNumber;

  /**
   * Starts false until setHideSeperator is called. getHideSeperator returns the stored value.
   */
  @Bindable
  protected boolean mHideSeperator;

  /**
   * Holds the value last passed to setInspectionDefect and may be null.
   */
  @Bindable
  protected InspectionDefect mInspectionDefect;

  protected ItemDefectInspectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView defectComment, ImageView defectImage1, ImageView defectImage2, ImageView defectImage3,
      TextView defectReportedBy, TextView defectReportedDate, TextView defectResolvedDate,
      TextView defectResolvedOn, ImageView defectuosityIcon, TextView defectuosityName,
      TextView defectuosityNumber) {
    // The view arguments arrive in the declared field order and are each assigned once. Swapping
    // two parameters of the same type would bind the wrong view.
    super(_bindingComponent, _root, _localFieldCount);
    this.defectComment = defectComment;
    this.defectImage1 = defectImage1;
    this.defectImage2 = defectImage2;
    this.defectImage3 = defectImage3;
    this.defectReportedBy = defectReportedBy;
    this.defectReportedDate = defectReportedDate;
    this.defectResolvedDate = defectResolvedDate;
    this.defectResolvedOn = defectResolvedOn;
    this.defectuosityIcon = defectuosityIcon;
    this.defectuosityName = defectuosityName;
    this.defectuosityNumber = defectuosityNumber;
  }

  /**
   * Implementations must store the flag in mHideSeperator and schedule a rebind for it to take
   * effect.
   */
  public abstract void setHideSeperator(boolean hideSeperator);

  public boolean getHideSeperator() {
    return mHideSeperator;
  }

  /**
   * Implementations must store the defect in mInspectionDefect and schedule a rebind.
   */
  public abstract void setInspectionDefect(@Nullable InspectionDefect inspectionDefect);

  @Nullable
  public InspectionDefect getInspectionDefect() {
    return mInspectionDefect;
  }

  @NonNull
  public static ItemDefectInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. The root supplies layout parameters and is only added to
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDefectInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDefectInspectionBinding>inflateInternal(inflater, R.layout.item_defect_inspection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDefectInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDefectInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the new row keeps no parent and uses the layout's own root
    // parameters.
    return ViewDataBinding.<ItemDefectInspectionBinding>inflateInternal(inflater, R.layout.item_defect_inspection, null, false, component);
  }

  public static ItemDefectInspectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDefectInspectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_defect_inspection instead of inflating a new one.
    return (ItemDefectInspectionBinding)bind(component, view, R.layout.item_defect_inspection);
  }
}
