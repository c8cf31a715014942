/*
 * Declares the abstract binding for the reminder row. It exposes two guidelines, the reminder
 * label, a switch and a time text view as final fields, and it has no bindable variables. The
 * inflate and bind factories hand off to ViewDataBinding with the item_inspection_recall layout,
 * and they use DataBindingUtil's default component when no component is given.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;

public abstract class ItemInspectionRecallBinding extends ViewDataBinding {
  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final TextView recall;

  @NonNull
  public final Switch recallSwitch;

  @NonNull
  public final TextView recallTime;

  @NonNull
  public final Guideline rightImageGuide;

  /**
   * _localFieldCount is the number of observed slots the subclass registers; the views are passed
   * in already found in the inflated layout.
   */
  protected ItemInspectionRecallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline endGuide, TextView recall, Switch recallSwitch, TextView recallTime,
      Guideline rightImageGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endGuide = endGuide;
    this.recall = recall;
    this.recallSwitch = recallSwitch;
    this.recallTime = recallTime;
    this.rightImageGuide = rightImageGuide;
  }

  @NonNull
  public static ItemInspectionRecallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated row is added to root, which also supplies the
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInspectionRecallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInspectionRecallBinding>inflateInternal(inflater, R.layout.item_inspection_recall, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInspectionRecallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInspectionRecallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the row is not attached and gets no parent layout parameters.
    return ViewDataBinding.<ItemInspectionRecallBinding>inflateInternal(inflater, R.layout.item_inspection_recall, null, false, component);
  }

  public static ItemInspectionRecallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInspectionRecallBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_inspection_recall layout for the cast to this type to
    // hold.
    return (ItemInspectionRecallBinding)bind(component, view, R.layout.item_inspection_recall);
  }
}
