/*
 * Gives typed access to the activity_reminder layout's toolbar and list, and provides the ways to
 * get a binding for that layout. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with the layout id; the overloads without a component pass DataBindingUtil's default. bind wraps
 * a view that was already inflated from the layout. The concrete subclass finds the views and
 * passes them up through the protected constructor.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.widget.FocusToolbar;

/**
 * Binding for the activity_reminder layout: the reminder list under the toolbar and its
 * localized notice.
 */
public abstract class ActivityReminderBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor and final, so the reference stays the same for the life of
   * the binding.
   */
  @NonNull
  public final RecyclerView recallRecyclerview;

  @NonNull
  public final FocusToolbar toolbar;

  /**
   * Takes views that the subclass has already found; _localFieldCount tells the base class how
   * many observable fields it will track, and the reminder screen passes zero.
   */
  protected ActivityReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recallRecyclerview, FocusToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recallRecyclerview = recallRecyclerview;
    this.toolbar = toolbar;
  }

  /**
   * root supplies layout params, and when attachToRoot is true it also becomes the parent of the
   * inflated view.
   */
  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityReminderBinding>inflateInternal(inflater, R.layout.activity_reminder, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityReminderBinding>inflateInternal(inflater, R.layout.activity_reminder, null, false, component);
  }

  public static ActivityReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReminderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_reminder.
    return (ActivityReminderBinding)bind(component, view, R.layout.activity_reminder);
  }
}
