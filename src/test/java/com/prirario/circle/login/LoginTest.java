package com.prirario.circle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    @Test
    public void logInOpensTheDashboardWithTheUsersTruck() {
        launch();
        LoginActivity login = next(LoginActivity.class);

        login.findViewById(R.id.login_button).performClick();
        waitUntil("the validation dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(dialogText().contains("The email is required."));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) login.findViewById(R.id.email)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        ShadowDialog.reset();
        login.findViewById(R.id.login_button).performClick();
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid email or password.", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        DashboardActivity dashboard = next(DashboardActivity.class);
        TextView truckName = dashboard.findViewById(R.id.truck_item).findViewById(R.id.truck_name);
        waitUntil("the user's truck", () -> "Unit 7 Kenworth".contentEquals(truckName.getText()));
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
