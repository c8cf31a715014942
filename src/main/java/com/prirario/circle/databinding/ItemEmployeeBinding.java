package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.model.Employee;

/**
 * Base binding for R.layout.item_employee. The views are exposed as final fields and the Employee
 * variable is set through the generated setter.
 */
public abstract class ItemEmployeeBinding extends ViewDataBinding {
  @NonNull
  public final TextView employeName;

  @NonNull
  public final ImageView employePicture;

  @NonNull
  public final ConstraintLayout employeeContainer;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final TextView newInspector;

  @Bindable
  protected Employee mEmployee;

  /**
   * The local field count says how many observable objects the subclass may register. The view
   * arguments arrive already resolved from the layout's binding slots.
   */
  protected ItemEmployeeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView employeName, ImageView employePicture, ConstraintLayout employeeContainer,
      Guideline endGuide, TextView newInspector) {
    super(_bindingComponent, _root, _localFieldCount);
    this.employeName = employeName;
    this.employePicture = employePicture;
    this.employeeContainer = employeeContainer;
    this.endGuide = endGuide;
    this.newInspector = newInspector;
  }

  public abstract void setEmployee(@Nullable Employee employee);

  @Nullable
  public Employee getEmployee() {
    return mEmployee;
  }

  @NonNull
  public static ItemEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent. Pass attachToRoot false when a RecyclerView
    // adapter adds the view itself.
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
  public static ItemEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_employee and returns the generated binding. A layout
    // without binding data would not produce this type.
    return ViewDataBinding.<ItemEmployeeBinding>inflateInternal(inflater, R.layout.item_employee, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the DataBinding Library
   * to avoid infinite recursion.
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)}
   */
  @Deprecated
  @NonNull
  public static ItemEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no parent layout params until it is added
    // somewhere.
    return ViewDataBinding.<ItemEmployeeBinding>inflateInternal(inflater, R.layout.item_employee, null, false, component);
  }

  @NonNull
  public static ItemEmployeeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the DataBinding Library
   * to avoid infinite recursion.
   * @deprecated Use {@link DataBindingUtil#bind(View, DataBindingComponent)}
   */
  @Deprecated
  @NonNull
  public static ItemEmployeeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that is already inflated. The cast assumes the view came from item_employee.
    return (ItemEmployeeBinding)bind(component, view, R.layout.item_employee);
  }
}
