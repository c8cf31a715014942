/*
 * Exposes the send-reports screen's views and its view model variable, and gets instances by
 * inflating or binding activity_send_latest_reports. Callers pass the view model to the abstract
 * setViewModel. The concrete binding implements it by storing the value in mViewModel and
 * scheduling a rebind; getViewModel only reads that field. The error field is not a view but the
 * binding of the included banner layout.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.reports.SendLatestReportsViewModel;
import com.prirario.circle.widget.FocusToolbar;

/**
 * Binding for the activity_send_latest_reports layout: the error banner (view_error), the header
 * label, the list the activity adds one EmailAddressItemView per address to, and the add button,
 * all bound to the SendLatestReportsViewModel.
 */
public abstract class ActivitySendLatestReportsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton addEmailButton;

  @NonNull
  public final LinearLayout emailAddresses;

  /**
   * A nested binding object, not a view. Its root lies inside this layout, and its bindings are
   * run from this binding's pass.
   */
  @NonNull
  public final ViewErrorBinding error;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final FocusToolbar toolbar;

  @Bindable
  protected SendLatestReportsViewModel mViewModel;

  /**
   * The subclass passes the views already cast, taken from its binding slots; none is checked for
   * null here.
   */
  protected ActivitySendLatestReportsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton addEmailButton, LinearLayout emailAddresses,
      ViewErrorBinding error, TextView headerLabel, FocusToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addEmailButton = addEmailButton;
    this.emailAddresses = emailAddresses;
    this.error = error;
    this.headerLabel = headerLabel;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SendLatestReportsViewModel viewModel);

  @Nullable
  public SendLatestReportsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySendLatestReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendLatestReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySendLatestReportsBinding>inflateInternal(inflater, R.layout.activity_send_latest_reports, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySendLatestReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendLatestReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySendLatestReportsBinding>inflateInternal(inflater, R.layout.activity_send_latest_reports, null, false, component);
  }

  public static ActivitySendLatestReportsBinding bind(@NonNull View view) {
    // Uses the default component; the view must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySendLatestReportsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_send_latest_reports.
    return (ActivitySendLatestReportsBinding)bind(component, view, R.layout.activity_send_latest_reports);
  }
}
