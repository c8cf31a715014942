/*
 * Declares the data binding for the toolbar layout and exposes its eight views as final fields,
 * each set once by the constructor. Every static inflate and bind method ends in ViewDataBinding,
 * either by inflating R.layout.widget_toolbar or by binding an existing view. The overloads
 * without a component pass DataBindingUtil's default component. A concrete subclass supplies the
 * binding behavior, and callers receive it through this abstract type.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;

public abstract class WidgetToolbarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView acceptIcon;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageView navigationIcon;

  @NonNull
  public final View shadow;

  @NonNull
  public final ImageView syncStatusIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
   * passes zero.
   */
  protected WidgetToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView acceptIcon, TextView action, ImageView navigationIcon, View shadow,
      ImageView syncStatusIcon, TextView title, LinearLayout toolbar, FrameLayout toolbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptIcon = acceptIcon;
    this.action = action;
    this.navigationIcon = navigationIcon;
    this.shadow = shadow;
    this.syncStatusIcon = syncStatusIcon;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  @NonNull
  public static WidgetToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and attachment for this layout are left to inflateInternal, with root and
    // attachToRoot passed straight through.
    return ViewDataBinding.<WidgetToolbarBinding>inflateInternal(inflater, R.layout.widget_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root
    // where it is needed.
    return ViewDataBinding.<WidgetToolbarBinding>inflateInternal(inflater, R.layout.widget_toolbar, null, false, component);
  }

  public static WidgetToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding registered for this layout ID. The cast relies on the
    // view having been inflated from widget_toolbar.
    return (WidgetToolbarBinding)bind(component, view, R.layout.widget_toolbar);
  }
}
