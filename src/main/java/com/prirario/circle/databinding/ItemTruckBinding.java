/*
 * Declares the four TextViews and the bindable Truck of the item_truck layout, plus the static
 * inflate and bind entry points that return a typed binding for it. setTruck is abstract, so
 * storing a truck and scheduling its display is left to the subclass. getTruck only returns the
 * stored field. Each inflate overload without a component forwards to the deprecated one with the
 * default component.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.model.Truck;

/**
 * Binding for the item_truck layout: name, license plate, owner and the latest-inspection tag of
 * one Truck. The dashboard, the new report and the report screens include it; the truck list
 * shows the tag only for recent trucks.
 */
public abstract class ItemTruckBinding extends ViewDataBinding {
  /**
   * The latest-inspection tag; whether it shows is decided outside this class.
   */
  @NonNull
  public final TextView latestInspectionTag;

  @NonNull
  public final TextView truckLicense;

  @NonNull
  public final TextView truckName;

  @NonNull
  public final TextView truckOwner;

  /**
   * Null until setTruck is called; getTruck returns it as it is.
   */
  @Bindable
  protected Truck mTruck;

  /**
   * The views come from the subclass, which finds them in the inflated layout.
   */
  protected ItemTruckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView latestInspectionTag, TextView truckLicense, TextView truckName,
      TextView truckOwner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.latestInspectionTag = latestInspectionTag;
    this.truckLicense = truckLicense;
    this.truckName = truckName;
    this.truckOwner = truckOwner;
  }

  /**
   * Accepts null; what a row shows for a null truck is up to the subclass.
   */
  public abstract void setTruck(@Nullable Truck truck);

  @Nullable
  public Truck getTruck() {
    return mTruck;
  }

  @NonNull
  public static ItemTruckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTruckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTruckBinding>inflateInternal(inflater, R.layout.item_truck, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTruckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTruckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller adds the root view itself.
    return ViewDataBinding.<ItemTruckBinding>inflateInternal(inflater, R.layout.item_truck, null, false, component);
  }

  public static ItemTruckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTruckBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_truck.
    return (ItemTruckBinding)bind(component, view, R.layout.item_truck);
  }
}
