/*
 * Declares the typed binding for the email-address row layout, which holds the delete button, the
 * email edit field and the bindable row view model. A concrete subclass does the actual binding.
 * Every static inflate and bind method reaches the base class with this layout's resource id, and
 * the forms without a component argument use the default binding component.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.prirario.circle.core.reports.EmailAddressItemViewModel;

public abstract class ViewEmailAddressRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton deleteEmail;

  @NonNull
  public final EditText emailValue;

  @Bindable
  protected EmailAddressItemViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass may register;
   * the view references arrive already found in the inflated tree.
   */
  protected ViewEmailAddressRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton deleteEmail, EditText emailValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteEmail = deleteEmail;
    this.emailValue = emailValue;
  }

  /**
   * Subclasses must store the model, watch it for changes and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable EmailAddressItemViewModel viewModel);

  @Nullable
  public EmailAddressItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewEmailAddressRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the row is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEmailAddressRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEmailAddressRowBinding>inflateInternal(inflater, R.layout.view_email_address_row, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEmailAddressRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEmailAddressRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and without parent layout parameters.
    return ViewDataBinding.<ViewEmailAddressRowBinding>inflateInternal(inflater, R.layout.view_email_address_row, null, false, component);
  }

  @NonNull
  public static ViewEmailAddressRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEmailAddressRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, cast to this type.
    return (ViewEmailAddressRowBinding) bind(component, view, R.layout.view_email_address_row);
  }
}
