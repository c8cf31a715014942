/*
 * Describes the loading dialog layout: its view fields, the bindable message text and the static
 * ways to get an instance. An instance comes either from inflating
 * R.layout.fragment_loading_dialog or from binding a view already inflated from it. Each of these
 * paths goes through ViewDataBinding, which builds the concrete subclass. Callers then push text
 * through setMessage, and the subclass copies it into loadingMessage.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;

public abstract class FragmentLoadingDialogBinding extends ViewDataBinding {
  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final Guideline middleGuide;

  @NonNull
  public final Guideline topGuide;

  /**
   * Holds the last value given to setMessage, and getMessage returns it unchanged, including null.
   * The concrete subclass copies it into loadingMessage on its next binding pass.
   */
  @Bindable
  protected String mMessage;

  protected FragmentLoadingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline bottomGuide, ImageView loadingIcon, TextView loadingMessage, Guideline middleGuide,
      Guideline topGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomGuide = bottomGuide;
    this.loadingIcon = loadingIcon;
    this.loadingMessage = loadingMessage;
    this.middleGuide = middleGuide;
    this.topGuide = topGuide;
  }

  /**
   * Implementations must both store the value in mMessage and schedule a rebind. Assigning the
   * field alone sets no dirty bit, so the text view would keep its old text.
   */
  public abstract void setMessage(@Nullable String message);

  @Nullable
  public String getMessage() {
    return mMessage;
  }

  @NonNull
  public static FragmentLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component, so the caller need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root is used as the parent for layout parameters and is only added to when attachToRoot
    // is true.
    return ViewDataBinding.<FragmentLoadingDialogBinding>inflateInternal(inflater, R.layout.fragment_loading_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place binding.getRoot()
    // into a container or dialog itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoadingDialogBinding>inflateInternal(inflater, R.layout.fragment_loading_dialog, null, false, component);
  }

  public static FragmentLoadingDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoadingDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (FragmentLoadingDialogBinding)bind(component, view, R.layout.fragment_loading_dialog);
  }
}
