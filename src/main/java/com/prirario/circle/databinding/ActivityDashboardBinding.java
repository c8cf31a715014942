/*
 * Declares the binding type for the activity_dashboard layout: typed references to its views, four
 * included item layouts exposed as their own binding types, and one bindable DashboardViewData.
 * Instances come from inflate or bind, which resolve R.layout.activity_dashboard through
 * ViewDataBinding and return the concrete subclass built for that layout. setViewData is left to
 * that subclass. getViewData only returns what was last stored in mViewData.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.dashboard.DashboardViewData;
import com.prirario.circle.widget.FocusToolbar;

public abstract class ActivityDashboardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activeReportContainer;

  @NonNull
  public final TextView activeReportEmptyMessage;

  @NonNull
  public final ConstraintLayout bottomWarning;

  /**
   * Included layouts are exposed as their own bindings rather than as plain views, so callers
   * reach the inner views and variables of each included item through these fields.
   */
  @NonNull
  public final ItemInspectionEmployeeBinding employeeItem;

  @NonNull
  public final ItemInspectionBinding itemInspection;

  @NonNull
  public final TextView message;

  @NonNull
  public final ConstraintLayout messageContainer;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final Button newReportButton;

  @NonNull
  public final ItemInspectionRecallBinding recallItem;

  @NonNull
  public final TextView recentReportEmptyMessage;

  @NonNull
  public final RecyclerView recentReportRecyclerview;

  @NonNull
  public final Button sendReportButton;

  @NonNull
  public final TextView signatureContainer;

  @NonNull
  public final TextView submessage;

  @NonNull
  public final ConstraintLayout syncContainer;

  @NonNull
  public final ImageView syncIcon;

  @NonNull
  public final TextView syncMessage;

  @NonNull
  public final FocusToolbar toolbar;

  @NonNull
  public final ItemTruckBinding truckItem;

  @NonNull
  public final TextView validity;

  /**
   * Stays null until setViewData stores a value, so anything reading it through getViewData must
   * handle null.
   */
  @Bindable
  protected DashboardViewData mViewData;

  /**
   * Each parameter is stored unchanged in the field of the same name, so the subclass must pass
   * the mapped views in exactly this order. Swapping two arguments of the same type, such as two
   * TextViews, would silently bind the wrong view.
   */
  protected ActivityDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activeReportContainer, TextView activeReportEmptyMessage,
      ConstraintLayout bottomWarning, ItemInspectionEmployeeBinding employeeItem,
      ItemInspectionBinding itemInspection, TextView message, ConstraintLayout messageContainer,
      ImageView messageIcon, Button newReportButton, ItemInspectionRecallBinding recallItem,
      TextView recentReportEmptyMessage, RecyclerView recentReportRecyclerview,
      Button sendReportButton, TextView signatureContainer, TextView submessage,
      ConstraintLayout syncContainer, ImageView syncIcon, TextView syncMessage,
      FocusToolbar toolbar, ItemTruckBinding truckItem, TextView validity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activeReportContainer = activeReportContainer;
    this.activeReportEmptyMessage = activeReportEmptyMessage;
    this.bottomWarning = bottomWarning;
    this.employeeItem = employeeItem;
    this.itemInspection = itemInspection;
    this.message = message;
    this.messageContainer = messageContainer;
    this.messageIcon = messageIcon;
    this.newReportButton = newReportButton;
    this.recallItem = recallItem;
    this.recentReportEmptyMessage = recentReportEmptyMessage;
    this.recentReportRecyclerview = recentReportRecyclerview;
    this.sendReportButton = sendReportButton;
    this.signatureContainer = signatureContainer;
    this.submessage = submessage;
    this.syncContainer = syncContainer;
    this.syncIcon = syncIcon;
    this.syncMessage = syncMessage;
    this.toolbar = toolbar;
    this.truckItem = truckItem;
    this.validity = validity;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so this gives the same result as the deprecated
    // four-argument overload called with getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDashboardBinding>inflateInternal(inflater, R.layout.activity_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is not added to
    // any container.
    return ViewDataBinding.<ActivityDashboardBinding>inflateInternal(inflater, R.layout.activity_dashboard, null, false, component);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View view) {
    // view must be the root of an activity_dashboard inflation. The cast in the two-argument
    // overload holds only for a binding created for that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDashboardBinding)bind(component, view, R.layout.activity_dashboard);
  }

  @Nullable
  public DashboardViewData getViewData() {
    return mViewData;
  }

  /**
   * Abstract, so the subclass decides which views refresh when the dashboard view data changes.
   */
  public abstract void setViewData(@Nullable DashboardViewData viewData);
}
