/*
 * Declares the abstract binding for the employee row. It exposes the name, the not-selected label,
 * the picture and two guidelines as final fields, and holds one bindable Employee whose setter a
 * concrete subclass supplies. The inflate and bind factories hand off to ViewDataBinding with the
 * item_inspection_employee layout, and they use DataBindingUtil's default component when no
 * component is given.
 */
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

public abstract class ItemInspectionEmployeeBinding extends ViewDataBinding {
  @NonNull
  public final TextView employeName;

  @NonNull
  public final TextView employeNotSelected;

  @NonNull
  public final ImageView employePicture;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final Guideline rightImageGuide;

  /**
   * Stays null until the subclass setter stores an employee; getEmployee returns it as stored.
   */
  @Bindable
  protected Employee mEmployee;

  /**
   * _localFieldCount is the number of observed slots the subclass will register; the five views
   * are passed in already mapped from the layout.
   */
  protected ItemInspectionEmployeeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView employeName, TextView employeNotSelected,
      ImageView employePicture, Guideline endGuide, Guideline rightImageGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.employeName = employeName;
    this.employeNotSelected = employeNotSelected;
    this.employePicture = employePicture;
    this.endGuide = endGuide;
    this.rightImageGuide = rightImageGuide;
  }

  public abstract void setEmployee(@Nullable Employee employee);

  @Nullable
  public Employee getEmployee() {
    return mEmployee;
  }

  @NonNull
  public static ItemInspectionEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot decides whether the row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInspectionEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInspectionEmployeeBinding>inflateInternal(inflater, R.layout.item_inspection_employee, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInspectionEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInspectionEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the row is not attached and gets no parent layout parameters.
    return ViewDataBinding.<ItemInspectionEmployeeBinding>inflateInternal(inflater, R.layout.item_inspection_employee, null, false, component);
  }

  public static ItemInspectionEmployeeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInspectionEmployeeBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only when the view is the root of an item_inspection_employee layout.
    return (ItemInspectionEmployeeBinding)bind(component, view, R.layout.item_inspection_employee);
  }
}
