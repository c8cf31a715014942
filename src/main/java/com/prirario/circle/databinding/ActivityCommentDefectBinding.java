/*
 * Declares the data-binding class for the activity_comment_defect layout. It has final fields for
 * the layout's views, including two nested bindings for included layouts, and two bindable
 * variables: the InspectionDefect shown and an isEdit flag. The static inflate and bind methods
 * all route into the Data Binding library with the default binding component unless a component is
 * given. The subclass ActivityCommentDefectBindingImpl supplies the setters, which schedule a
 * rebind, and applies the view updates.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.widget.FocusToolbar;

public abstract class ActivityCommentDefectBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout commentContainer;

  /**
   * Binding of the included view_comment layout, not a plain view; its bindings run whenever this
   * binding executes.
   */
  @NonNull
  public final ViewCommentBinding commentSection;

  @NonNull
  public final Button deleteButton;

  /**
   * Nested binding for the included item_inspection_defect layout.
   */
  @NonNull
  public final ItemInspectionDefectBinding itemInspectionDefect;

  @NonNull
  public final CheckBox locationCheckbox;

  @NonNull
  public final TextView locationTextview;

  @NonNull
  public final FocusToolbar toolbar;

  /**
   * Read through getDefect and written by the subclass's setDefect, which also schedules a rebind.
   */
  @Bindable
  protected InspectionDefect mDefect;

  /**
   * Boxed so it can be null; the subclass treats null as false when deciding the delete button's
   * visibility.
   */
  @Bindable
  protected Boolean mIsEdit;

  protected ActivityCommentDefectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout commentContainer, ViewCommentBinding commentSection, Button deleteButton,
      ItemInspectionDefectBinding itemInspectionDefect, CheckBox locationCheckbox,
      TextView locationTextview, FocusToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentContainer = commentContainer;
    this.commentSection = commentSection;
    this.deleteButton = deleteButton;
    this.itemInspectionDefect = itemInspectionDefect;
    this.locationCheckbox = locationCheckbox;
    this.locationTextview = locationTextview;
    this.toolbar = toolbar;
  }

  public abstract void setDefect(@Nullable InspectionDefect defect);

  @Nullable
  public InspectionDefect getDefect() {
    return mDefect;
  }

  public abstract void setIsEdit(@Nullable Boolean isEdit);

  @Nullable
  public Boolean getIsEdit() {
    return mIsEdit;
  }

  @NonNull
  public static ActivityCommentDefectBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCommentDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommentDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component parameter lets callers supply a non-default DataBindingComponent; the
    // non-deprecated overloads pass the default one.
    return ViewDataBinding.<ActivityCommentDefectBinding>inflateInternal(inflater, R.layout.activity_comment_defect, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCommentDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentDefectBinding>inflateInternal(inflater, R.layout.activity_comment_defect, null, false, component);
  }

  @NonNull
  public static ActivityCommentDefectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommentDefectBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, which must come from activity_comment_defect, since that
    // layout id is passed for the lookup.
    return (ActivityCommentDefectBinding)bind(component, view, R.layout.activity_comment_defect);
  }
}
