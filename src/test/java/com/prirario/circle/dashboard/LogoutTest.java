/*
 * Checks that logging out asks for confirmation. Cancel keeps the user on the dashboard, while
 * confirming opens the login screen and clears the stored login.
 */
package com.prirario.circle.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LogoutTest extends AppTest {

    @Test
    public void logoutAsksToConfirmThenForgetsTheLoginAndOpensTheLoginScreen() {
        DashboardActivity dashboard = logInAndWaitForTheUsersTruck();

        // Cancel keeps the session.
        TextView logout = dashboard.findViewById(R.id.toolbar).findViewById(R.id.action);
        assertEquals("Log out", logout.getText().toString());
        logout.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm text promises that unsent reports go out at the next login.
        assertEquals("Do you really want to log out? Reports that have not been sent yet will be sent at your next login.", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("the dialog to close", () -> !confirm.isShowing());
        // Nothing was started, so cancelling kept the user on the dashboard.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        logout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginActivity.class);

        // The stored login is gone: a new start asks to log in again.
        launch();
        next(LoginActivity.class);
    }
}
