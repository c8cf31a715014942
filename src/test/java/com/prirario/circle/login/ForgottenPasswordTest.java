/*
 * Checks that the forgotten-password link starts a VIEW intent for the reset page: first with
 * nothing typed, then with the typed email added as a query parameter.
 */
package com.prirario.circle.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ForgottenPasswordTest extends AppTest {

    @Test
    public void theLinkOpensThePasswordResetSiteWithTheTypedEmail() {
        launch();
        LoginActivity login = next(LoginActivity.class);

        login.findViewById(R.id.forgotten_password).performClick();
        // getNextStartedActivity takes the oldest intent the application started, so each click's
        // intent is read in turn.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/password/reset", browser.getDataString());

        ((EditText) login.findViewById(R.id.email)).setText("driver+night@example.com");
        // Idles the main looper so the text change reaches the screen before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.forgotten_password).performClick();
        browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The email is URL-encoded in the query: '+' becomes %2B and '@' becomes %40.
        assertEquals("https://www.example.com/password/reset?email=driver%2Bnight%40example.com", browser.getDataString());
    }
}
