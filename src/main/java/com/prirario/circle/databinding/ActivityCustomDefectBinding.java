/*
 * Declares the binding type for the activity_custom_defect layout: typed references to its views
 * plus two bindable variables, a defect and an edit flag. Callers get an instance through inflate
 * or bind. Each of these resolves R.layout.activity_custom_defect and returns the concrete
 * subclass that ViewDataBinding builds for that layout. ActivityCustomDefectBindingImpl in this
 * document is that subclass, and its setters mark state dirty and schedule a rebind. The getters
 * only read back the last values passed to those setters.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.widget.ActionEditText;
import com.prirario.circle.widget.FocusToolbar;
import com.prirario.circle.widget.SeverityRadioGroup;

public abstract class ActivityCustomDefectBinding extends ViewDataBinding {
  @NonNull
  public final Button deleteButton;

  @NonNull
  public final ActionEditText description;

  @NonNull
  public final CheckBox locationCheckbox;

  @NonNull
  public final TextView locationTextview;

  @NonNull
  public final SeverityRadioGroup severityGroup;

  @NonNull
  public final RadioButton severityMajor;

  @NonNull
  public final RadioButton severityMinor;

  @NonNull
  public final RadioButton severityNote;

  @NonNull
  public final FocusToolbar toolbar;

  /**
   * Holds the last defect passed to setDefect and is null until one is set, so anything reading it
   * through getDefect must handle null.
   */
  @Bindable
  protected InspectionDefect mDefect;

  /**
   * It is boxed so it can be null; the implementation treats null as false when it works out
   * whether the delete button is shown.
   */
  @Bindable
  protected Boolean mIsEdit;

  /**
   * _localFieldCount is the number of observable slots the subclass watches: one in
   * ActivityCustomDefectBindingImpl, for the defect. Each view argument is stored unchanged in the
   * field of the same name.
   */
  protected ActivityCustomDefectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button deleteButton, ActionEditText description, CheckBox locationCheckbox,
      TextView locationTextview, SeverityRadioGroup severityGroup, RadioButton severityMajor,
      RadioButton severityMinor, RadioButton severityNote, FocusToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteButton = deleteButton;
    this.description = description;
    this.locationCheckbox = locationCheckbox;
    this.locationTextview = locationTextview;
    this.severityGroup = severityGroup;
    this.severityMajor = severityMajor;
    this.severityMinor = severityMinor;
    this.severityNote = severityNote;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityCustomDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so this gives the same result as the four-argument
    // overload called with getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCustomDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCustomDefectBinding>inflateInternal(inflater, R.layout.activity_custom_defect, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCustomDefectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCustomDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is not added to
    // any container.
    return ViewDataBinding.<ActivityCustomDefectBinding>inflateInternal(inflater, R.layout.activity_custom_defect, null, false, component);
  }

  @NonNull
  public static ActivityCustomDefectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCustomDefectBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of an activity_custom_defect inflation, because
    // ViewDataBinding.bind picks the binding class from the layout id.
    return (ActivityCustomDefectBinding)bind(component, view, R.layout.activity_custom_defect);
  }

  @Nullable
  public InspectionDefect getDefect() {
    return mDefect;
  }

  public abstract void setDefect(@Nullable InspectionDefect defect);

  @Nullable
  public Boolean getIsEdit() {
    return mIsEdit;
  }

  public abstract void setIsEdit(@Nullable Boolean isEdit);
}
