/*
 * Takes the login screen through three taps. An empty form gives a validation dialog, a wrong
 * password gives the backend's refusal, and the right password opens the dashboard, whose truck
 * card fills in once its data loads. dialogText reads the message of the latest alert dialog, and
 * each step waits for that dialog before reading it.
 */
package com.prirario.circle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {

    @Test
    public void logInOpensTheDashboardWithTheUsersTruck() {
        launch();
        LoginActivity login = next(LoginActivity.class);

        // With the email empty, the tap is rejected by a validation dialog.
        login.findViewById(R.id.login_button).performClick();
        waitUntil("the validation dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(dialogText().contains("The email is required."));
        AlertDialog validation = ShadowAlertDialog.getLatestAlertDialog();
        validation.dismiss();

        ((EditText) login.findViewById(R.id.email)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        // ButterKnife takes the next tap only once the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_button).performClick();
        // Compares against the validation dialog's instance, because both dialogs are read through
        // the same latest-dialog slot. A different instance means the refusal has arrived.
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != validation);
        assertEquals("Invalid email or password.", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_button).performClick();
        DashboardActivity dashboard = next(DashboardActivity.class);
        TextView truckName = dashboard.findViewById(R.id.truck_item).findViewById(R.id.truck_name);
        // The truck name is filled in asynchronously, so it is polled instead of asserted right
        // away.
        waitUntil("the user's truck", () -> "Unit 7 Kenworth".contentEquals(truckName.getText()));
        // After next() has given the dashboard, no further started activity may be queued, so the
        // refused attempt opened nothing.
        assertNull("the refused attempt opens no second dashboard",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null text into the string "null" instead of throwing.
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
