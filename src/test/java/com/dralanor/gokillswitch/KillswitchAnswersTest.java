/*
 * Runs the killswitch check end to end against a local server that serves one JSON rules file from
 * the test resources. Its URL reaches Killswitch through a system property. Each test starts the
 * server, calls engage on a Robolectric activity, then waits while pumping the main looper. It
 * then checks the dialog shown, the activity started, whether the process was marked killed, and
 * which callbacks the recorder saw. The Killswitch singleton and the property are shared state, so
 * setUp and tearDown attach and detach them around every test.
 */
package com.dralanor.gokillswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.KillswitchServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KillswitchAnswersTest {
    private static final String KEY = "circle-android";

    /**
     * The test thread polls this list while callbacks add to it, so a copy-on-write list keeps
     * each read whole whichever thread adds.
     */
    private final List<String> outcomes = new CopyOnWriteArrayList<>();
    private final Killswitch.KillswitchCallback recorder = new Killswitch.KillswitchCallback() {
        @Override public void onOk() { outcomes.add("ok"); }
        @Override public void onKill() { outcomes.add("kill"); }
        @Override public void onAlert() { outcomes.add("alert"); }
        @Override public void onError() { outcomes.add("error"); }
    };
    private KillswitchServer server;
    private Activity activity;

    @Before
    public void setUp() {
        Killswitch.getInstance().addCallback(recorder);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Killswitch is a singleton, so a recorder left attached would collect outcomes from later
        // tests.
        Killswitch.getInstance().removeCallback(recorder);
        // Cleared so the next test cannot reach this test's stopped server.
        System.clearProperty(Killswitch.URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void underKillEvenTheCloseButtonEndsTheApp() throws Exception {
        AlertDialog dialog = engage("kill.json", KEY);
        // The negative button closes the dialog, yet under a kill rule it still ends the process.
        // ShadowProcess records the kill instead of ending the JVM, and idling runs the work the
        // click posted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(List.of("kill"), outcomes);
    }

    @Test
    public void theAlertsUpdateButtonOpensTheStoreAndGoesOn() throws Exception {
        AlertDialog dialog = engage("alert.json", KEY);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dismissal because the click's work finishes on later looper turns; only
        // then has the store intent been started.
        waitUntil(() -> !dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.prirario.circle", store.getDataString());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(List.of("alert"), outcomes);
    }

    @Test
    public void aRefusedCheckGoesOnWithoutADialog() throws Exception {
        startServer("kill.json");
        // An empty API key makes the check fail, so only onError fires and no dialog appears.
        Killswitch.getInstance().engage(activity, "", 0);
        waitUntil(() -> !outcomes.isEmpty());
        assertEquals(List.of("error"), outcomes);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private AlertDialog engage(String rules, String apiKey) throws Exception {
        startServer(rules);
        Killswitch.getInstance().engage(activity, apiKey, 0);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // No callback fires before the user answers the dialog.
        assertTrue(outcomes.isEmpty());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void startServer(String rules) throws Exception {
        // The path is relative to the working directory the tests run from.
        server = new KillswitchServer(Path.of("src/test/resources/killswitch", rules)).start();
        System.setProperty(Killswitch.URL_PROPERTY, server.url());
    }

    /**
     * Polls every 10 ms for up to 10 s, idling the main looper each round so posted work runs, and
     * fails with "timed out" when time runs out.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
