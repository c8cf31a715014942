/*
 * Declares the binding for a truck-list section header. It holds the header's TextView and the
 * bindable title, while the setter that pushes the title into the view is left to a generated
 * subclass. Every static inflate and bind method ends in ViewDataBinding's internal inflate or
 * bind with R.layout.item_truck_header, which picks the concrete class for that layout. The
 * overloads without a component pass DataBindingUtil's default component.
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

/**
 * Binding for the item_truck_header layout: the title of a section of the truck list.
 */
public abstract class ItemTruckHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerTitle;

  @Bindable
  protected String mTitle;

  /**
   * _localFieldCount is the number of observed slots the subclass needs; the header's subclass
   * passes 0.
   */
  protected ItemTruckHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * With attachToRoot true the inflated view is also added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ItemTruckHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTruckHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTruckHeaderBinding>inflateInternal(inflater, R.layout.item_truck_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTruckHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTruckHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets its layout parameters from whoever adds it later.
    return ViewDataBinding.<ItemTruckHeaderBinding>inflateInternal(inflater, R.layout.item_truck_header, null, false, component);
  }

  /**
   * Returns the binding for an already inflated item_truck_header hierarchy instead of inflating a
   * new one.
   */
  public static ItemTruckHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTruckHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_truck_header.
    return (ItemTruckHeaderBinding)bind(component, view, R.layout.item_truck_header);
  }
}
