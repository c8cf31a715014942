package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.model.Employee;
import com.prirario.circle.core.model.Inspection;

/**
 * Base binding for R.layout.item_inspection, with two variables: Employee and Inspection.
 */
public abstract class ItemInspectionBinding extends ViewDataBinding {
  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final TextView reportDate;

  @NonNull
  public final TextView reportExpiration;

  @NonNull
  public final ImageView reportStatusIcon;

  @NonNull
  public final TextView reportValidity;

  @NonNull
  public final Guideline rightImageGuide;

  @NonNull
  public final TextView truckCompany;

  @Bindable
  protected Employee mEmployee;

  @Bindable
  protected Inspection mInspection;

  /**
   * The guideline views are kept as fields even though no value is bound to them.
   */
  protected ItemInspectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline endGuide, TextView reportDate, TextView reportExpiration, ImageView reportStatusIcon,
      TextView reportValidity, Guideline rightImageGuide, TextView truckCompany) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endGuide = endGuide;
    this.reportDate = reportDate;
    this.reportExpiration = reportExpiration;
    this.reportStatusIcon = reportStatusIcon;
    this.reportValidity = reportValidity;
    this.rightImageGuide = rightImageGuide;
    this.truckCompany = truckCompany;
  }

  /**
   * The generated subclass implements this setter, which registers the employee for change
   * notification and schedules a rebind.
   */
  public abstract void setEmployee(@Nullable Employee employee);

  @Nullable
  public Employee getEmployee() {
    return mEmployee;
  }

  /**
   * Setting a new inspection replaces mInspection; the views update on the next binding pass, not
   * immediately.
   */
  public abstract void setInspection(@Nullable Inspection inspection);

  @Nullable
  public Inspection getInspection() {
    return mInspection;
  }

  @NonNull
  public static ItemInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component taken from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the DataBinding Library
   * to avoid infinite recursion.
   * @deprecated Use
   * {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @Deprecated
  @NonNull
  public static ItemInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id must match item_inspection, or the cast inside inflateInternal fails.
    return ViewDataBinding.<ItemInspectionBinding>inflateInternal(inflater, R.layout.item_inspection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the DataBinding Library
   * to avoid infinite recursion.
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @Deprecated
  @NonNull
  public static ItemInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and is not attached to one.
    return ViewDataBinding.<ItemInspectionBinding>inflateInternal(inflater, R.layout.item_inspection, null, false, component);
  }

  @NonNull
  public static ItemInspectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the DataBinding Library
   * to avoid infinite recursion.
   * @deprecated Use {@link DataBindingUtil#bind(View, DataBindingComponent)}
   */
  @Deprecated
  @NonNull
  public static ItemInspectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_inspection.
    return (ItemInspectionBinding)bind(component, view, R.layout.item_inspection);
  }
}
