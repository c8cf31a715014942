/*
 * Declares the typed binding for the error layout: a container, a message text view, an icon image
 * view and the bindable error view model. A concrete subclass binds the model. The static inflate
 * and bind methods hand this layout's resource id to the base class, and the shorter forms use the
 * default binding component.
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
import com.prirario.circle.core.viewmodel.ErrorViewModel;

public abstract class ViewErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView message;

  @NonNull
  public final ConstraintLayout messageContainer;

  @NonNull
  public final ImageView messageIcon;

  @Bindable
  protected ErrorViewModel mViewModel;

  /**
   * The concrete binding supplies messageContainer from slot 0 of its bindings array.
   */
  protected ViewErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView message, ConstraintLayout messageContainer, ImageView messageIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.message = message;
    this.messageContainer = messageContainer;
    this.messageIcon = messageIcon;
  }

  /**
   * Implementations record the model and schedule a rebind of the icon and the message.
   */
  public abstract void setViewModel(@Nullable ErrorViewModel viewModel);

  @Nullable
  public ErrorViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ViewErrorBinding>inflateInternal(inflater, R.layout.view_error, root, attachToRoot, component);
  }

  @NonNull
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no parent layout parameters.
    return ViewDataBinding.<ViewErrorBinding>inflateInternal(inflater, R.layout.view_error, null, false, component);
  }

  @NonNull
  public static ViewErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, cast to this type.
    return (ViewErrorBinding) bind(component, view, R.layout.view_error);
  }
}
