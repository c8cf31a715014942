/*
 * Supplies shared behavior for the app's activities. On create, it injects fields through
 * AndroidScope and, until some startup succeeds, runs an InitOperation that routes to the
 * dashboard or login screen, retrying on failure. Between resume and pause, it listens for
 * connectivity broadcasts and keeps a killswitch check engaged. Subclasses also get helpers for a
 * loading dialog, validation error text and alert dialogs built from view models.
 */
package com.prirario.circle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.prirario.circle.core.InitOperation;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.dialog.LoadingDialog;
import com.prirario.circle.login.LoginActivity;
import com.prirario.circle.widget.FocusToolbar;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.gokillswitch.Killswitch;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.connectivity.ConnectivityServiceImpl;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.validation.SCRATCHLocalizedModelValidationError;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.dialog.DialogViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

abstract public class BaseActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife view binding with the view whose id is toolbar, not by AndroidScope
     * injection.
     */
    @BindView(R.id.toolbar)
    public FocusToolbar focusToolbar;

    /**
     * Static, so it is shared by every activity in the process; once any startup succeeds, later
     * activities skip execInitOp in onCreate.
     */
    protected static boolean init = false;

    @Inject public LocalizedStringSource localizedStringSource;
    @Inject public SCRATCHConnectivityService connectivityService;
    /**
     * Asked for an InitOperation on every execInitOp call, including each retry.
     */
    @Inject ItchProvider<InitOperation> initOperationProvider;

    /**
     * Holds only the dialog from the latest showLoading call; dismissLoading clears it.
     */
    private LoadingDialog loadingDialog;

    /**
     * With a limit of 3, a failing startup runs at most 4 times: the first try, plus retries taken
     * at counts 0, 1 and 2. After that, no screen is opened.
     */
    protected final int INIT_RETRY_LIMIT = 3;
    /**
     * Kept per activity instance, so each new activity starts counting from zero.
     */
    protected int initRetryCount = 0;

    /**
     * Every outcome except onKill detaches this callback through onKillSwitchOK; after onKill it
     * stays attached until onPause.
     */
    private Killswitch.KillswitchCallback killswitchCallback = new Killswitch.KillswitchCallbackAdapter() {
        @Override
        public void onOk() {
            onKillSwitchOK();
        }

        @Override
        public void onKill() {
        }

        @Override
        public void onAlert() {
            onKillSwitchOK();
        }

        @Override
        public void onError() {
            onKillSwitchOK();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before execInitOp, which reads initOperationProvider; that field is null until
        // injection runs.
        AndroidScope.get().inject(this);

        // SplashActivity never starts the operation from this point, even while init is false.
        if (!init && !(this instanceof SplashActivity)) {
            execInitOp();
        }

    }

    private void execKillSwitch() {
        Killswitch killswitch = Killswitch.getInstance();
        killswitch.addCallback(this.killswitchCallback);
        killswitch.engage(
                this, getString(R.string.killSwitchApiKey),
                android.R.style.Theme_Holo_Light_Dialog
        );
    }

    /**
     * Subclasses that override this should call super; otherwise the callback stays attached until
     * onPause removes it.
     */
    protected void onKillSwitchOK() {
        Killswitch.getInstance().removeCallback(this.killswitchCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cast requires the injected service to be a ConnectivityServiceImpl, which is
        // registered for connectivity change broadcasts. onPause unregisters the same object, so
        // each registration is paired with a removal.
        registerReceiver((ConnectivityServiceImpl) this.connectivityService, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Engaged on every resume, adding the callback again each time, because onPause and
        // onKillSwitchOK remove it.
        execKillSwitch();
    }

    @Override
    protected void onPause() {
        unregisterReceiver((ConnectivityServiceImpl) this.connectivityService);
        super.onPause();

        Killswitch.getInstance().removeCallback(this.killswitchCallback);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps every activity's base context with ViewPump, so view inflation goes through that
        // library.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void closeKeyBoard() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        // TODO: Only close Keyboard if state is open
    }

    /**
     * Turns each error's details key into localized text and ends each entry with a newline.
     * Errors whose texts are A and B give A, newline, B, newline; an empty list gives an empty
     * string.
     */
    public String getErrorMessage(List<SCRATCHLocalizedModelValidationError> errors) {
        StringBuilder errorsMessage = new StringBuilder();
        for (int i = 0; i < errors.size(); i++) {
            SCRATCHLocalizedModelValidationError error = errors.get(i);
            errorsMessage.append(localizedStringSource.get(error.getDetailsKey())).append("\n");
        }
        return errorsMessage.toString();
    }

    protected void execInitOp() {
        InitOperation initOperation = this.initOperationProvider.get();
        // Subscribing before start() means a result produced while start() runs still reaches this
        // listener.
        initOperation.didFinishEvent().subscribeOnce((token, result) -> {
            if (result.isSuccess()) {
                init = true;
                // Only READY leads to the dashboard, opened with clearTop true; any other success
                // value goes to login.
                switch (result.getSuccessValue()) {
                    case READY: {
                        this.startDashboardActivity(true);
                        break;
                    }
                    default: {
                        this.startLoginActivity();
                        break;
                    }
                }
            } else if (this.initRetryCount < this.INIT_RETRY_LIMIT) {
                this.initRetryCount++;
                execInitOp();
            }
        });
        initOperation.start();
    }
    private void startLoginActivity() {
        this.startActivity(LoginActivity.createIntent(this));
    }
    private void startDashboardActivity(boolean clearTop) {
        this.startActivity(DashboardActivity.createIntent(this, clearTop));
    }

    protected void showLoading() {
        showLoading(localizedStringSource.get(LocalizedString.GLOBAL_LOADING));
    }

    /**
     * Synchronized with dismissLoading, so the dialog reference is not swapped while it is being
     * cleared. Each call creates and shows a new dialog tagged loadingView.
     */
    protected synchronized void showLoading(String message) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.loadingDialog = new LoadingDialog();
        this.loadingDialog.setMessage(message);
        this.loadingDialog.show(fragmentManager, "loadingView");
    }

    protected synchronized void dismissLoading() {
        // A call made while no dialog is held, or a repeated call, finds null and does nothing.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    protected void showAlertDialog(@Nonnull DialogViewModel dialog) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its buttons.
        builder.setCancelable(false);

        // Each part is optional; a null title, message or button is simply left off the dialog.
        LabelViewModel title = dialog.titleLabel();
        if (title != null) {
            builder.setTitle(title.getText());
        }

        LabelViewModel body = dialog.messageLabel();
        if (body != null) {
            builder.setMessage(body.getText());
        }

        ButtonViewModel button = dialog.confirmButton();
        if (button != null) {
            builder.setPositiveButton(button.getTitle(), new DialogOnClickListener(button.getTap()));
        }

        button = dialog.cancelButton();
        if (button != null) {
            builder.setNegativeButton(button.getTitle(), new DialogOnClickListener(button.getTap()));
        }

        builder.show();
    }

    /**
     * Adapts a view-model Action to the dialog click interface; with a null action, a click does
     * nothing beyond the dialog's own handling.
     */
    private static class DialogOnClickListener implements DialogInterface.OnClickListener {
        private final Action action;

        public DialogOnClickListener(Action action) {
            this.action = action;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (this.action != null) {
                this.action.perform();
            }
        }
    }

    protected void setUpFocusToolbar() {

    }
}
