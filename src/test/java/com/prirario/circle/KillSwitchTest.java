/*
 * Walks one app run through each answer a kill-switch check can give, using the Killswitch
 * library's callbacks to see what each check produced. It launches to the login screen, points the
 * checks at another server by setting a system property, and triggers a new check by pausing and
 * resuming the current activity. Outcomes are read from the end of the list, so each step relies
 * on the earlier ones having happened in order; the run ends with the process recorded as killed.
 */
package com.prirario.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;

import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.login.LoginActivity;
import com.dralanor.gokillswitch.Killswitch;
import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.KillswitchServer;

public class KillSwitchTest extends AppTest {

    @Test
    public void eachResumeAsksTheKillSwitchAndActsOnItsAnswer() throws Exception {
        // Callbacks may arrive on other threads, so a thread-safe list keeps the outcomes in
        // arrival order.
        List<String> outcomes = new CopyOnWriteArrayList<>();
        // The Killswitch instance is process-wide, so this one callback stays registered for every
        // check below.
        Killswitch.getInstance().addCallback(new Killswitch.KillswitchCallback() {
            @Override public void onOk() { outcomes.add("ok"); }
            @Override public void onKill() { outcomes.add("kill"); }
            @Override public void onAlert() { outcomes.add("alert"); }
            @Override public void onError() { outcomes.add("error"); }
        });

        // ok (the stand-in's rules for this version): no dialog, the app goes on.
        launch();
        ActivityController<LoginActivity> login = nextWithController(LoginActivity.class);
        // Two checks: one as the launcher resumed and one as the login screen resumed.
        waitUntil("the splash's and the login's checks", () -> outcomes.size() == 2);
        assertEquals(List.of("ok", "ok"), outcomes);
        // Index 1 is the second check StandIns.killswitch received, the login screen's.
        JsonObject check = StandIns.killswitch.checks().get(1);
        assertEquals("circle-android", check.getString("key", null));
        assertEquals("1.0", check.getString("version", null));
        assertEquals("en", check.getString("language", null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // alert: the dialog shows; its button closes it and the app goes on.
        KillswitchServer alert = new KillswitchServer(Path.of("src/test/resources/killswitch/alert.json")).start();
        // Set before the resume, so the next check goes to the alert server.
        System.setProperty(Killswitch.URL_PROPERTY, alert.url());
        // Pausing and resuming the same controller runs another check without starting a new
        // activity.
        login.pause().resume();
        AlertDialog dialog = waitForDialog();
        assertEquals("A new version is available.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // An effectively final copy for the lambda, since dialog is reassigned later.
        AlertDialog alertDialog = dialog;
        waitUntil("the dialog to close", () -> !alertDialog.isShowing());
        assertEquals("alert", outcomes.get(outcomes.size() - 1));

        // a failed check (the service is gone): no dialog, and the user logs in.
        alert.stop();
        // The alert dialog would otherwise still be the latest one, so it is cleared before
        // asserting that no new dialog appears.
        ShadowAlertDialog.reset();
        login.pause().resume();
        // With the server stopped, the check cannot connect and reports onError.
        waitUntil("the failed check", () -> outcomes.get(outcomes.size() - 1).equals("error"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ((EditText) login.get().findViewById(R.id.email)).setText("driver@example.com");
        ((EditText) login.get().findViewById(R.id.password)).setText("secret");
        login.get().findViewById(R.id.login_button).performClick();
        // Logging in still works after a failed check.
        ActivityController<DashboardActivity> dashboard = nextWithController(DashboardActivity.class);

        // kill: the dialog's button ends the app (here after opening the store).
        KillswitchServer kill = new KillswitchServer(Path.of("src/test/resources/killswitch/kill.json")).start();
        System.setProperty(Killswitch.URL_PROPERTY, kill.url());
        dashboard.pause().resume();
        dialog = waitForDialog();
        assertEquals("This version is no longer supported.", shadowOf(dialog).getMessage().toString());
        // ShadowProcess only records killProcess, so the test keeps running and can read the flag
        // before and after.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button posted to the main thread before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("kill", outcomes.get(outcomes.size() - 1));
        // The store intent is the next one queued, since the dashboard's was already taken by
        // nextWithController.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.prirario.circle", store.getDataString());
        kill.stop();
    }

    private static AlertDialog waitForDialog() {
        // Requiring isShowing skips a dialog that was dismissed but is still the latest one
        // recorded.
        waitUntil("the kill-switch dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
