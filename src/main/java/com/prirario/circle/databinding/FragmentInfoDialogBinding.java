/*
 * Exposes the info dialog's button, icon and message views and two bindable string variables, and
 * creates the binding by inflating or binding fragment_info_dialog. The variables are set through
 * the abstract setMessage and setTitle. The getters only return the stored fields, so they report
 * null until a value has been set.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;

/**
 * Binding for the fragment_info_dialog layout of InfoDialog: an icon, a message and one button.
 * The message variable fills the text and the title variable the button; the icon is set from
 * the dialog's drawable id.
 */
public abstract class FragmentInfoDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button infoButton;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoMessage;

  @Bindable
  protected String mMessage;

  /**
   * Null until a title is set; it follows the same notification rule as mMessage.
   */
  @Bindable
  protected String mTitle;

  /**
   * Stores the three views the subclass found; both variables stay null here.
   */
  protected FragmentInfoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button infoButton, ImageView infoIcon, TextView infoMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoButton = infoButton;
    this.infoIcon = infoIcon;
    this.infoMessage = infoMessage;
  }

  public abstract void setMessage(@Nullable String message);

  @Nullable
  public String getMessage() {
    return mMessage;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static FragmentInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInfoDialogBinding>inflateInternal(inflater, R.layout.fragment_info_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInfoDialogBinding>inflateInternal(inflater, R.layout.fragment_info_dialog, null, false, component);
  }

  public static FragmentInfoDialogBinding bind(@NonNull View view) {
    // The view must be the root of fragment_info_dialog.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInfoDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_info_dialog.
    return (FragmentInfoDialogBinding)bind(component, view, R.layout.fragment_info_dialog);
  }
}
