/*
 * Exercises the email-sending screen end to end against the backend, with a Gate in front of it so
 * posts can be made to fail on demand. The gate is installed once for the class by pointing the
 * circle.baseRestUrl property at it before the test method runs, and it is kept in a static field
 * so the test can switch failures on and off between steps. signNewInspection creates and signs a
 * report, which triggers a sync, and openScreen opens the send screen from the dashboard. Failed
 * sends are checked through the app's cache file, which is found by walking the data directory.
 */
package com.prirario.circle.sendLatestReports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.prirario.circle.AppTest;
import com.prirario.circle.Gate;
import com.prirario.circle.R;
import com.prirario.circle.StandIns;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.inspection.NewInspectionActivity;
import com.prirario.circle.inspection.SignInspectionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Send the latest reports by email: rows are added and removed, send stays off until one is filled,
 * an invalid address is marked, valid ones reach the backend for the selected truck and the result
 * dialog shows; a failed send is kept and goes out at the next sync.
 */
public class SendLatestReportsTest extends AppTest {

    private static Gate gate;

    /** The reports calls go through a gate that forwards them to the stand-in backend or fails them. */
    @BeforeClass
    public static void putGateInFront() throws IOException {
        // The gate wraps the backend's root, so posts it lets through reach the same backend that
        // the assertions read.
        gate = new Gate(StandIns.backend.root());
        // Sets the app's REST base URL to the gate's root with /v1 added.
        System.setProperty("circle.baseRestUrl", gate.root() + "/v1");
    }

    @Test
    public void latestReportsAreSentToTheTypedAddresses() throws IOException {
        DashboardActivity dashboard = signNewInspection(logIn(), "Depot A");
        // The sync started by saving the report must end before the send button is checked.
        waitUntil("the end of the sync", () -> syncIcon(dashboard) == R.drawable.sync_ok);
        assertTrue(dashboard.findViewById(R.id.send_report_button).isShown());

        SendLatestReportsActivity screen = openScreen(dashboard);
        ViewGroup rows = screen.findViewById(R.id.email_addresses);
        View send = screen.findViewById(R.id.action);
        // The screen opens with one empty row and Send disabled.
        assertEquals(1, rows.getChildCount());
        assertFalse(send.isEnabled());
        screen.findViewById(R.id.add_email_button).performClick();
        assertEquals(2, rows.getChildCount());
        // Deleting both of two rows leaves one row, so the last row is kept.
        rows.getChildAt(1).findViewById(R.id.delete_email).performClick();
        rows.getChildAt(0).findViewById(R.id.delete_email).performClick();
        assertEquals(1, rows.getChildCount());

        // Any non-empty text enables Send. Whether the address is valid is checked only when
        // sending.
        type(screen, 0, "dana@");
        assertTrue(send.isEnabled());
        screen.findViewById(R.id.add_email_button).performClick();
        type(screen, 1, "fleet@example.com");
        send.performClick();
        waitUntil("the error", () -> screen.findViewById(R.id.error).isShown());
        // With one bad address out of two, the singular message shows, the bad field turns red,
        // the good field keeps the title color, and nothing reaches the backend.
        assertEquals("One email address is invalid.", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.red), emailField(screen, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(screen, R.color.title), emailField(screen, 1).getCurrentTextColor());
        assertTrue(StandIns.backend.emailRequests().isEmpty());

        type(screen, 1, "fleet@example");
        send.performClick();
        // Two invalid addresses switch the text to the plural message. The message view is polled
        // because it changes in place.
        waitUntil("the plural error", () -> "Some email addresses are invalid.".equals(
                ((TextView) screen.findViewById(R.id.message)).getText().toString()));
        type(screen, 0, "dana@example.com");
        type(screen, 1, "fleet@example.com");
        // Resets the recorded dialogs so that resultMessage waits for the dialog this send opens
        // and does not read an older one.
        ShadowDialog.reset();
        send.performClick();
        assertEquals("The reports have been sent.", resultMessage());
        JsonObject request = StandIns.backend.emailRequests().get(0);
        // The request carries company 1, the selected truck 7, and the addresses in row order
        // under mEmailTo.
        assertEquals("1", request.getString("company_id", null));
        assertEquals("7", request.getString("truck_id", null));
        assertEquals(new JsonArray().add("dana@example.com").add("fleet@example.com"), request.get("mEmailTo"));
        // Confirming the result dialog closes the send screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the screen to close", screen::isFinishing);

        // A failed send is kept on the device and sent at the next sync.
        gate.answerEveryPost(true, 503);
        // While the gate fails every post with 503, the send fails and the request is written to
        // the cache file instead.
        SendLatestReportsActivity again = openScreen(dashboard);
        type(again, 0, "late@example.com");
        ShadowDialog.reset();
        again.findViewById(R.id.action).performClick();
        assertEquals("The reports could not be sent. Please try again.", resultMessage());
        Path cache = cacheFile();
        // The cache is a JSON array of kept requests, each holding an email_addresses array. The
        // backend still holds only the first request.
        assertEquals("late@example.com", Json.parse(Files.readString(cache)).asArray().get(0).asObject()
                .get("email_addresses").asArray().get(0).asString());
        assertEquals(1, StandIns.backend.emailRequests().size());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The sync after it fails too: the request is still kept, once.
        DashboardActivity failedSync = signNewInspection(dashboard, "Depot B");
        // This sync also goes through the failing gate, so the dashboard shows the failed-sync
        // icon.
        waitUntil("the error icon", () -> syncIcon(failedSync) == R.drawable.sync_impossible);
        JsonArray kept = Json.parse(Files.readString(cache)).asArray();
        // The failed retry did not duplicate the kept request: the cache still holds exactly one
        // entry.
        assertEquals(1, kept.size());
        assertEquals("late@example.com", kept.get(0).asObject().get("email_addresses").asArray().get(0).asString());

        // Turns the gate's failures off so the next sync gets through.
        gate.answerEveryPost(false, 0);
        signNewInspection(failedSync, "Depot C");
        // The sync after the third report sends the kept request, which becomes the backend's
        // second, and leaves the cache as an empty array.
        waitUntil("the kept request on the backend", () -> StandIns.backend.emailRequests().size() == 2);
        assertEquals(new JsonArray().add("late@example.com"), StandIns.backend.emailRequests().get(1).get("mEmailTo"));
        assertEquals(new JsonArray(), Json.parse(Files.readString(cache)));
    }

    private static SendLatestReportsActivity openScreen(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.send_report_button).performClick();
        return next(SendLatestReportsActivity.class);
    }

    private static EditText emailField(SendLatestReportsActivity screen, int row) {
        // Rows are children of the address container in display order, and each row holds its own
        // email_value field.
        return ((ViewGroup) screen.findViewById(R.id.email_addresses)).getChildAt(row).findViewById(R.id.email_value);
    }

    /** Types into a row once its view model is bound to it. */
    private static void type(SendLatestReportsActivity screen, int row, String text) {
        EditText field = emailField(screen, row);
        waitUntil("the bound row", () -> "Email address".equals(String.valueOf(field.getHint())));
        field.setText(text);
        // Idles after typing so that the text watchers have run before the caller asserts or taps
        // Send.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String resultMessage() {
        // The dialog appears only after the send finishes. This wait relies on the recorded
        // dialogs having been reset before the tap.
        waitUntil("the result dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** The app's email_list/cache.json, wherever its data directory is. */
    private static Path cacheFile() throws IOException {
        Path root = RuntimeEnvironment.getApplication().getDataDir().toPath();
        // The try block closes the Files.walk stream. Exactly one match is required, and the
        // failure message lists what was found.
        try (Stream<Path> files = Files.walk(root)) {
            // Path.endsWith compares whole name elements, so only a cache.json directly inside an
            // email_list folder matches.
            List<Path> found = files.filter(p -> p.endsWith(Path.of("email_list", "cache.json"))).collect(Collectors.toList());
            assertEquals(found.toString(), 1, found.size());
            return found.get(0);
        }
    }

    /** Starts a report, types its location, signs and saves it; the app then syncs. */
    private static DashboardActivity signNewInspection(DashboardActivity dashboard, String location) {
        dashboard.findViewById(R.id.new_report_button).performClick();
        NewInspectionActivity newInspection = next(NewInspectionActivity.class);
        ((EditText) newInspection.findViewById(R.id.location)).setText(location);
        // The sign button becomes enabled only after the location is entered, hence the wait.
        waitUntil("the sign button", () -> newInspection.findViewById(R.id.bottom_warning).isEnabled());
        newInspection.findViewById(R.id.bottom_warning).performClick();
        SignInspectionActivity sign = next(SignInspectionActivity.class);
        View pad = sign.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // One stroke in absolute pixels under a single down time: from (10,10) through (60,40) to
        // (110,85), 10 ms apart.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 110, 85, 0));
        // Save is tapped straight after the stroke, and the dashboard it opens is returned to the
        // caller.
        sign.findViewById(R.id.action).performClick();
        return next(DashboardActivity.class);
    }
}
