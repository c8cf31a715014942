/*
 * Splash screen activity: on creation it sets its layout through data binding, injects its
 * dependencies from the shared scope, then starts the initial operation inherited from
 * BaseActivity.
 */
package com.prirario.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.prirario.circle.R;

public class SplashActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initialize();
  }

  protected void initialize() {
    DataBindingUtil.setContentView(this, R.layout.activity_splash);
    // Injection happens after the layout is set, so anything injected is available only from this
    // point on in initialize.
    AndroidScope.get().inject(this);

    execInitOp();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /** Creates an intent that starts this activity. */
  public static Intent createIntent(final Context context) {
    return new Intent(context, SplashActivity.class);
  }
}
