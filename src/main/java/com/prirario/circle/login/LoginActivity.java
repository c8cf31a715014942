/*
 * Runs the login screen: the email and password fields are read into login data and checked by the
 * login controller. An invalid result opens an error dialog; a valid one starts a login operation.
 * On success the returned value is used to load the user, and the dashboard opens once user data
 * arrives. clickEnabled and the progress bar mark a submission in flight, and the login
 * subscription lives in subscriptionManager, which onResume recreates and onStop cancels.
 */
package com.prirario.circle.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.login.LoginController;
import com.prirario.circle.core.login.LoginDataImpl;
import com.prirario.circle.core.user.UserController;
import com.prirario.circle.dashboard.DashboardActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.coffeeshop.util.IntentUtil;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;

public class LoginActivity extends BaseActivity {
  @BindView(R.id.logo) ImageView logo;
  @BindView(R.id.text_input_layout) TextInputLayout email_layout;
  @BindView(R.id.email) EditText email;
  @BindView(R.id.text_input_password) TextInputLayout password_layout;
  @BindView(R.id.password) EditText password;
  @BindView(R.id.progress_bar) ProgressBar progressBar;
  @BindView(R.id.login_button) Button loginButton;

  LocalizedStringSource localizedStringSource;
  LoginController loginController;
  UserController userController;

  private SCRATCHSubscriptionManager subscriptionManager;
  /**
   * False while a submission is in flight, so repeated taps or Done actions are ignored; it
   * becomes true again on a validation error, when the login result arrives, or in onStop.
   */
  private boolean clickEnabled = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initialize();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A new manager for each resume, because onStop cancels the previous one; on first start this
    // replaces the one made in initialize.
    subscriptionManager = new SCRATCHSubscriptionManager();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Cancels the pending login subscription, so a result arriving after the screen stops will not
    // touch the views. Login is re-enabled since that result will not re-enable it.
    subscriptionManager.cancel();
    clickEnabled = true;
    progressBar.setVisibility(View.GONE);
  }

  protected void initialize() {
    // The layout must be set before bind, and the hints below use the bound layouts, so this order
    // cannot change.
    DataBindingUtil.setContentView(this, R.layout.activity_login);
    ButterKnife.bind(this);

    email_layout.setHint(localizedStringSource.get(LocalizedString.LOGIN_EMAIL));
    password_layout.setHint(localizedStringSource.get(LocalizedString.LOGIN_PASSWORD));

    subscriptionManager = new SCRATCHSubscriptionManager();

    // The keyboard's Done action goes through performClick, so it takes the same onClickLogin path
    // and guard; returning true consumes Done, and other actions return false for default
    // handling.
    password.setOnEditorActionListener((v, actionId, event) -> {
      boolean handled = false;
      if(actionId == EditorInfo.IME_ACTION_DONE) {
       loginButton.performClick();
       closeKeyBoard();
       handled = true;
      }
      return handled;
    });

  }

  @OnClick(R.id.login_button)
  public void onClickLogin(){
    if (clickEnabled) {
      clickEnabled = false;
      progressBar.setVisibility(View.VISIBLE);
      LoginDataImpl loginData = new LoginDataImpl();
      loginData.setEmail(email.getText().toString());
      loginData.setPassword(password.getText().toString());
      String validateError = getErrorMessage(loginController.validate(loginData));

      // A null or empty message means the input passed validation; otherwise the flag and progress
      // bar are restored here, since no operation will run to restore them.
      if (!SCRATCHStringUtils.isNullOrEmpty(validateError)) {
        clickEnabled = true;
        progressBar.setVisibility(View.GONE);

        Log.d("login validate error", validateError);
        showDialog(validateError);
      } else {
        login(loginData);
      }
    }
  }

  /**
   * NEW_TASK with CLEAR_TASK starts the login screen in a task emptied of earlier activities, so
   * back cannot return to the screens that were open before.
   */
  public static Intent createIntent(final Context context) {
    return new Intent(context, LoginActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
  }

  private void login(LoginDataImpl loginData) {
    SCRATCHOperation<String> operation = loginController.login(loginData);

    // The finish listener is added before start() on the last line, so it is in place however
    // quickly the operation ends; it runs on the UI thread queue because it touches views, and
    // token.cancel makes it fire once.
    subscriptionManager.add(operation.didFinishEvent()
        .subscribe((token, result) -> {
          progressBar.setVisibility(View.GONE);
          clickEnabled = true;
          token.cancel();
          // A non-null error list means failure; only the first error's message is logged and
          // shown.
          if (result.getErrors() != null) {
            Log.d("login error", result.getErrors().get(0).getMessage());
            showDialog(result.getErrors().get(0).getMessage());
          } else {
            Log.d("login success", result.getSuccessValue());
            // On success the returned value is passed to loadUser. Navigation waits for the user
            // data event subscribed here.
            // This subscription is not added to subscriptionManager, so onStop does not cancel it. It
            // cancels itself after the first event.
            userController.userDataFetched().subscribe((userToken, aSuccessValue) -> {
              userToken.cancel();
              startDashboardActivity();
            });
            // loadUser is called after the subscription above, so that subscription is in place
            // before loading begins.
            userController.loadUser(result.getSuccessValue());
          }
        }, UiThreadDispatchQueue.getSharedInstance()));

    operation.start();
  }

  private void startDashboardActivity(){
    startActivity(DashboardActivity.createIntent(this, true));
  }

  @OnClick(R.id.forgotten_password)
  public void onClickForgottenPassword(){
    String url = localizedStringSource.get(LocalizedString.LOGIN_FORGOTTEN_PASSWORD_WEBSITE);
    if(!SCRATCHStringUtils.isNullOrEmpty(email.getText().toString())) {
      url = url.concat("?email=" + Uri.encode(email.getText().toString()));
    }
    IntentUtil.INSTANCE.sendBrowserIntent(this, url);
  }

  private void showDialog(String messageError){
    // Cancelable, so back dismisses the dialog as well as its single localized OK button.
    new AlertDialog.Builder(this).setMessage(messageError).setCancelable(true)
        .setPositiveButton(localizedStringSource.get(LocalizedString.GLOBAL_OK), (dialog, which) -> dialog.dismiss()).show();
  }
}
