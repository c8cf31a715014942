/*
 * Logs in a user whose account has no trucks and checks that the dashboard still finishes loading,
 * with an empty truck name.
 */
package com.prirario.circle.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.dashboard.DashboardActivity;

import org.junit.Test;

/** A driver who has no truck yet still gets the dashboard. A class of its own: the app keeps a login for its process. */
public class LoginWithoutTrucksTest extends AppTest {

    @Test
    public void aDriverWithoutTrucksLogsInToTheDashboard() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText("new@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        DashboardActivity dashboard = next(DashboardActivity.class);
        // The loading dialog fragment is looked up by its tag. Its removal marks the end of
        // loading, even when there is no truck to show.
        waitUntil("the dashboard without its loading screen",
                () -> dashboard.getSupportFragmentManager().findFragmentByTag("loadingView") == null);
        // With no truck, the name field stays empty and holds no placeholder.
        assertEquals("", text(dashboard.findViewById(R.id.truck_item), R.id.truck_name));
    }
}
