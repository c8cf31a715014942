/*
 * Declares the typed view references for the new-employee layout and the static ways to obtain
 * them. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or the protected
 * bind, both tied to R.layout.activity_new_employee. The overloads that take no component pass
 * DataBindingUtil's default one. The subclass constructor fills the final fields from the mapped
 * views.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.widget.FocusToolbar;

/**
 * Binding for the activity_new_employee layout: the name of an inspector who is not in the list.
 * The label and the hint are localized strings.
 */
public abstract class ActivityNewEmployeeBinding extends ViewDataBinding {
  /**
   * The inspector's name is typed into this field, and its hint is written by the generated
   * subclass.
   */
  @NonNull
  public final EditText employeeName;

  @NonNull
  public final FocusToolbar toolbar;

  /**
   * Receives the views already found in the layout; the local field count tells the base how many
   * observables it tracks.
   */
  protected ActivityNewEmployeeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText employeeName, FocusToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.employeeName = employeeName;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityNewEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic call returns the binding typed for this layout, so no cast is needed here.
    return ViewDataBinding.<ActivityNewEmployeeBinding>inflateInternal(inflater, R.layout.activity_new_employee, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the layout's root is inflated on its own, and the caller
    // must add it to a view hierarchy.
    return ViewDataBinding.<ActivityNewEmployeeBinding>inflateInternal(inflater, R.layout.activity_new_employee, null, false, component);
  }

  public static ActivityNewEmployeeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewEmployeeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_new_employee.
    return (ActivityNewEmployeeBinding)bind(component, view, R.layout.activity_new_employee);
  }
}
