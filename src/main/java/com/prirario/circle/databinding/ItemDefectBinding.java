/*
 * Describes the defect list row layout: its view fields, the bindable Defect and the static ways
 * to get an instance. An instance comes either from inflating R.layout.item_defect or from binding
 * an already inflated view. Each path is resolved by ViewDataBinding into the concrete subclass.
 * That subclass fills the icon, name and number views from the Defect given to setDefect.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.model.Defect;

public abstract class ItemDefectBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout defectContainer;

  @NonNull
  public final ImageView defectuosityIcon;

  @NonNull
  public final TextView defectuosityName;

  @NonNull
  public final TextView defectuosityNumber;

  @NonNull
  public final TextView newDefect;

  /**
   * Holds the Defect last passed to setDefect, and getDefect returns it as is. A null value leaves
   * the row's name and number empty.
   */
  @Bindable
  protected Defect mDefect;

  protected ItemDefectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defectContainer, ImageView defectuosityIcon, TextView defectuosityName,
      TextView defectuosityNumber, TextView newDefect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defectContainer = defectContainer;
    this.defectuosityIcon = defectuosityIcon;
    this.defectuosityName = defectuosityName;
    this.defectuosityNumber = defectuosityNumber;
    this.newDefect = newDefect;
  }

  /**
   * Implementations must store the defect, watch it for changes and schedule a rebind, or the row
   * keeps showing the previous defect.
   */
  public abstract void setDefect(@Nullable Defect defect);

  @Nullable
  public Defect getDefect() {
    return mDefect;
  }

  @NonNull
  public static ItemDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. The root only supplies layout parameters unless
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDefectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDefectBinding>inflateInternal(inflater, R.layout.item_defect, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDefectBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is neither given a parent nor attached, so the caller adds getRoot() where it
    // belongs.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDefectBinding>inflateInternal(inflater, R.layout.item_defect, null, false, component);
  }

  public static ItemDefectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDefectBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_defect rather than creating one.
    return (ItemDefectBinding)bind(component, view, R.layout.item_defect);
  }
}
