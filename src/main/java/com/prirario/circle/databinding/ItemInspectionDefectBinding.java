/*
 * Declares the abstract binding for the inspection-defect row. It exposes the container,
 * description, icon, number and new-defect views as final fields, and holds two bindable values:
 * the defect and a flag that hides the separator. A concrete subclass must supply the setters for
 * both values. The static inflate and bind methods hand off to ViewDataBinding with the
 * item_inspection_defect layout, and the overloads without a component use DataBindingUtil's
 * default.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.model.InspectionDefect;

public abstract class ItemInspectionDefectBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout defectContainer;

  @NonNull
  public final TextView defectuosityDescription;

  @NonNull
  public final ImageView defectuosityIcon;

  @NonNull
  public final TextView defectuosityNumber;

  @NonNull
  public final TextView newDefect;

  /**
   * Stays null until the subclass setter stores a defect; getInspectionDefect returns it without
   * changing it.
   */
  @Bindable
  protected InspectionDefect mInspectionDefect;

  /**
   * Defaults to false until setHideSeperator is called.
   */
  @Bindable
  protected boolean mHideSeperator;

  /**
   * _localFieldCount is the number of observed slots the subclass will register; the views are
   * passed in already found in the inflated layout.
   */
  protected ItemInspectionDefectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defectContainer, TextView defectuosityDescription, ImageView defectuosityIcon,
      TextView defectuosityNumber, TextView newDefect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defectContainer = defectContainer;
    this.defectuosityDescription = defectuosityDescription;
    this.defectuosityIcon = defectuosityIcon;
    this.defectuosityNumber = defectuosityNumber;
    this.newDefect = newDefect;
  }

  public abstract void setInspectionDefect(@Nullable InspectionDefect inspectionDefect);

  @Nullable
  public InspectionDefect getInspectionDefect() {
    return mInspectionDefect;
  }

  public abstract void setHideSeperator(boolean hideSeperator);

  public boolean getHideSeperator() {
    return mHideSeperator;
  }

  @NonNull
  public static ItemInspectionDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root supplies the layout parameters, and attachToRoot
    // decides whether the row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInspectionDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInspectionDefectBinding>inflateInternal(inflater, R.layout.item_inspection_defect, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInspectionDefectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInspectionDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row is neither attached nor given parent layout
    // parameters.
    return ViewDataBinding.<ItemInspectionDefectBinding>inflateInternal(inflater, R.layout.item_inspection_defect, null, false, component);
  }

  public static ItemInspectionDefectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInspectionDefectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_inspection_defect layout for the cast to this type to
    // succeed.
    return (ItemInspectionDefectBinding)bind(component, view, R.layout.item_inspection_defect);
  }
}
