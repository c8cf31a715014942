/*
 * Holds typed references to the views of the login layout: two text input fields with their
 * TextInputLayout wrappers, the login button, the forgotten-password text, a logo, a progress bar
 * and two guidelines. There is no model variable, so the binding only provides view access; a
 * concrete subclass sets the constant texts. Instances come from the inflate overloads, which load
 * R.layout.activity_login, or from bind on a view already inflated from that layout. The overloads
 * without a component fill in DataBindingUtil's default component and forward to the deprecated
 * ones.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.prirario.circle.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextView forgottenPassword;

  /**
   * One of the two Guidelines bound here (with rightMargin); they are layout anchors held as
   * views.
   */
  @NonNull
  public final Guideline leftMargin;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Guideline rightMargin;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputPassword;

  /**
   * The view references are set once here and stay fixed; _localFieldCount is passed on to
   * ViewDataBinding unchanged.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText email, TextView forgottenPassword, Guideline leftMargin, Button loginButton,
      ImageView logo, TextInputEditText password, ProgressBar progressBar, Guideline rightMargin,
      TextInputLayout textInputLayout, TextInputLayout textInputPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.email = email;
    this.forgottenPassword = forgottenPassword;
    this.leftMargin = leftMargin;
    this.loginButton = loginButton;
    this.logo = logo;
    this.password = password;
    this.progressBar = progressBar;
    this.rightMargin = rightMargin;
    this.textInputLayout = textInputLayout;
    this.textInputPassword = textInputPassword;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must attach the returned root
    // view.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Variant that takes a parent for layout parameters and can attach the inflated view to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path passes R.layout.activity_login, which is what makes the returned binding
    // castable to this type.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view) {
    // Wraps an existing view with the default component instead of inflating a new one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_login.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
