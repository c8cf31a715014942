/*
 * Holds typed references to the views of the inspection screen layout and the Inspection model
 * shown on it. An instance comes either from inflating R.layout.activity_inspection through an
 * inflate overload or from wrapping a view that is already inflated with bind. The overloads
 * without a component argument fill in DataBindingUtil's default component and forward to the
 * deprecated overloads, which hand the work to ViewDataBinding. A concrete subclass implements
 * setInspection and decides how the model reaches the views; getInspection only reads back the
 * stored field.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.widget.FocusToolbar;
import com.dralanor.coffeeshop.view.autosize.AutoSizeTextView;

public abstract class ActivityInspectionBinding extends ViewDataBinding {
  @NonNull
  public final Button addDefectButton;

  @NonNull
  public final Button bottomWarning;

  @NonNull
  public final RecyclerView defectRecyclerview;

  @NonNull
  public final TextView engineHours;

  @NonNull
  public final TextView engineHoursLabel;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView inspectorRecyclerview;

  @NonNull
  public final AutoSizeTextView location;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final TextView noDefectLabel;

  @NonNull
  public final TextView odometer;

  @NonNull
  public final TextView odometerLabel;

  @NonNull
  public final TextView reportExpiration;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final View separatorLocation;

  @NonNull
  public final View separatorOdometer;

  @NonNull
  public final View seperator;

  @NonNull
  public final View seperator1;

  @NonNull
  public final TextView sign;

  @NonNull
  public final TextView signDate;

  @NonNull
  public final FocusToolbar toolbar;

  /**
   * The only view reference that may be null: it holds the binding of an included layout rather
   * than a plain view.
   */
  @Nullable
  public final ItemTruckBinding truckItem;

  @Bindable
  protected Inspection mInspection;

  /**
   * Every view reference is fixed once here and never reassigned; _localFieldCount is passed on to
   * ViewDataBinding as the number of observable slots the subclass will register.
   */
  protected ActivityInspectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addDefectButton, Button bottomWarning, RecyclerView defectRecyclerview,
      TextView engineHours, TextView engineHoursLabel, ImageView image,
      RecyclerView inspectorRecyclerview, AutoSizeTextView location, TextView locationLabel,
      TextView noDefectLabel, TextView odometer, TextView odometerLabel,
      TextView reportExpiration, NestedScrollView scrollview, View separatorLocation,
      View separatorOdometer, View seperator, View seperator1, TextView sign, TextView signDate,
      FocusToolbar toolbar, ItemTruckBinding truckItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addDefectButton = addDefectButton;
    this.bottomWarning = bottomWarning;
    this.defectRecyclerview = defectRecyclerview;
    this.engineHours = engineHours;
    this.engineHoursLabel = engineHoursLabel;
    this.image = image;
    this.inspectorRecyclerview = inspectorRecyclerview;
    this.location = location;
    this.locationLabel = locationLabel;
    this.noDefectLabel = noDefectLabel;
    this.odometer = odometer;
    this.odometerLabel = odometerLabel;
    this.reportExpiration = reportExpiration;
    this.scrollview = scrollview;
    this.separatorLocation = separatorLocation;
    this.separatorOdometer = separatorOdometer;
    this.seperator = seperator;
    this.seperator1 = seperator1;
    this.sign = sign;
    this.signDate = signDate;
    this.toolbar = toolbar;
    this.truckItem = truckItem;
  }

  /**
   * Implementations must store the value in mInspection and schedule a rebind so that the views
   * follow the new model; null is accepted.
   */
  public abstract void setInspection(@Nullable Inspection inspection);

  @Nullable
  public Inspection getInspection() {
    // Returns the last value given to setInspection, or null if none was set.
    return mInspection;
  }

  @NonNull
  public static ActivityInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false yields a detached view hierarchy, so the caller must
    // still attach binding.getRoot(), for example with setContentView.
    return ViewDataBinding.<ActivityInspectionBinding>inflateInternal(inflater, R.layout.activity_inspection, null, false, component);
  }

  @NonNull
  public static ActivityInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the two-argument overload, but with a parent for layout parameters and an option to
    // attach the result to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here or in the two-argument version, and both pass
    // R.layout.activity_inspection so that the result can be cast to this type.
    return ViewDataBinding.<ActivityInspectionBinding>inflateInternal(inflater, R.layout.activity_inspection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInspectionBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_inspection instead of inflating a new one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInspectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_inspection; ViewDataBinding.bind chooses the
    // binding class from that layout id.
    return (ActivityInspectionBinding)bind(component, view, R.layout.activity_inspection);
  }
}
