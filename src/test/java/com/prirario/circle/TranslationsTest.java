package com.prirario.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.login.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.circumflex.android.LocalizedStringBindingAdapter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * This qualifier sets the locale that Robolectric reports for the device, and that is the language
 * the app shows.
 */
@Config(qualifiers = "fr")
public class TranslationsTest extends AppTest {

    @Test
    public void theScreensShowTheServicesTextsInTheDevicesLanguage() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        assertEquals("Se connecter", text(login.findViewById(R.id.login_button)));
        assertEquals("Mot de passe oublié?", text(login.findViewById(R.id.forgotten_password)));
        assertEquals("Courriel", ((TextInputLayout) login.findViewById(R.id.text_input_layout)).getHint().toString());
        assertEquals("Mot de passe", ((TextInputLayout) login.findViewById(R.id.text_input_password)).getHint().toString());

        // Tapping with both fields empty triggers validation. The message is matched with
        // startsWith because it may go on past the email rule.
        login.findViewById(R.id.login_button).performClick();
        // The dialog may appear after the click returns, so the test polls for it before reading
        // it.
        waitUntil("the validation dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(dialog.findViewById(android.R.id.message)).startsWith("Le courriel est obligatoire."));
        dialog.dismiss();

        ((EditText) login.findViewById(R.id.email)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        DashboardActivity dashboard = next(DashboardActivity.class);
        assertEquals("Tableau de bord", text(dashboard.findViewById(R.id.toolbar).findViewById(R.id.title)));
        assertEquals("Déconnexion", text(dashboard.findViewById(R.id.toolbar).findViewById(R.id.action)));
        TextView newReport = dashboard.findViewById(R.id.new_report_button);
        // This label is filled by binding after the screen is up, so it is polled, while the
        // toolbar texts above can be read at once.
        waitUntil("the bound texts", () -> "Nouveau rapport".contentEquals(newReport.getText()));

        // Every language the app lists was fetched, not only the device's.
        LocalizedStringSource source = LocalizedStringBindingAdapter.getSource();
        // The current locale must still be fr, so the English lookup below has to come from a
        // table that was fetched separately.
        assertEquals("fr", source.getCurrentLocale());
        assertEquals("Log in", source.get("en", LocalizedString.LOGIN_BUTTON));
    }

    /**
     * Casts without checking, so a view that is not a TextView fails the test with
     * ClassCastException.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
