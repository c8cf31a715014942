/*
 * Declares typed references to the new-report screen's views and the static inflate and bind entry
 * points. All of them lead to ViewDataBinding with R.layout.activity_new_inspection, and the
 * overloads without a component use DataBindingUtil's default. The subclass constructor supplies
 * every view, including truckItem, which is the binding of an included truck row rather than a
 * plain view.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.widget.FocusToolbar;

/**
 * Binding for the activity_new_inspection layout: the truck, the location (mandatory), odometer
 * and engine hours fields, the GPS checkbox, the unresolved defects and the sign button. Labels
 * are bound to localized strings; the activity reads and writes the fields itself.
 */
public abstract class ActivityNewInspectionBinding extends ViewDataBinding {
  @NonNull
  public final Button addDefectButton;

  /**
   * Its text is the localized sign label, written by the subclass.
   */
  @NonNull
  public final Button bottomWarning;

  /**
   * Holds the rows of unresolved defects; no adapter is set in this class.
   */
  @NonNull
  public final RecyclerView defectRecyclerview;

  @NonNull
  public final EditText engineHours;

  @NonNull
  public final EditText location;

  /**
   * Only its title is bound; its checked state has no binding.
   */
  @NonNull
  public final CheckBox locationCheckbox;

  /**
   * Only its text is bound here, to the localized no-defect label.
   */
  @NonNull
  public final TextView noDefectLabel;

  @NonNull
  public final EditText odometer;

  @NonNull
  public final FocusToolbar toolbar;

  /**
   * This is a nested binding, not a view: the subclass registers it as a contained binding so that
   * its bindings run with this screen's.
   */
  @NonNull
  public final ItemTruckBinding truckItem;

  /**
   * The subclass passes a local field count of 1, which is the observed truck row.
   */
  protected ActivityNewInspectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addDefectButton, Button bottomWarning, RecyclerView defectRecyclerview,
      EditText engineHours, EditText location, CheckBox locationCheckbox, TextView noDefectLabel,
      EditText odometer, FocusToolbar toolbar, ItemTruckBinding truckItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addDefectButton = addDefectButton;
    this.bottomWarning = bottomWarning;
    this.defectRecyclerview = defectRecyclerview;
    this.engineHours = engineHours;
    this.location = location;
    this.locationCheckbox = locationCheckbox;
    this.noDefectLabel = noDefectLabel;
    this.odometer = odometer;
    this.toolbar = toolbar;
    this.truckItem = truckItem;
  }

  @NonNull
  public static ActivityNewInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewInspectionBinding>inflateInternal(inflater, R.layout.activity_new_inspection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout is inflated detached, and the caller must add the root view.
    return ViewDataBinding.<ActivityNewInspectionBinding>inflateInternal(inflater, R.layout.activity_new_inspection, null, false, component);
  }

  public static ActivityNewInspectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewInspectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_new_inspection.
    return (ActivityNewInspectionBinding)bind(component, view, R.layout.activity_new_inspection);
  }
}
