/*
 * Connects LoginActivity's view fields to the views under a root, failing when any is missing or
 * of the wrong type, and wires both clickable views to the activity's handlers through debouncing
 * listeners. unbind undoes this in one pass: it clears the fields and listeners, then the base
 * bindings, and it can run only once.
 */
package com.prirario.circle.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirario.circle.BaseActivity_ViewBinding;
import com.prirario.circle.R;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View loginButtonView;
  private View forgottenPasswordView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches from the window's decor view, so any view of the set content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.email_layout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'email_layout'", TextInputLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.password_layout = Utils.findRequiredViewAsType(source, R.id.text_input_password, "field 'password_layout'", TextInputLayout.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    View view;
    // The login button view is looked up once and serves both the field and the click listener;
    // the description names both for the error raised when it is absent.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onClickLogin'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // The debouncing listener ignores a click arriving right after another, on top of the
    // clickEnabled guard in onClickLogin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    // The forgotten-password view has no field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.forgotten_password, "method 'onClickForgottenPassword'");
    forgottenPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgottenPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.email_layout = null;
    target.email = null;
    target.password_layout = null;
    target.password = null;
    target.progressBar = null;
    target.loginButton = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgottenPasswordView.setOnClickListener(null);
    forgottenPasswordView = null;

    super.unbind();
  }
}
