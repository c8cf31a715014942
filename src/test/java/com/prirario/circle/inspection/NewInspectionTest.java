/*
 * Follows a new report from an earlier report on the backend to the signing screen. The earlier
 * report and its defects are posted over HTTP, as another device would sync them, and the new
 * screen must carry over only the open, non-note defect. The test then walks the
 * location-permission paths in order: the info dialog on the first visit, a denial, the rationale
 * case, the permanent denial with its settings dialog, and finally a granted permission, where
 * signing waits for a simulated GPS fix. The typed values and the fix are checked on the
 * Inspection handed to the signing screen. post logs in once and reuses the session cookie from a
 * static field.
 */
package com.prirario.circle.inspection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.StandIns;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.dialog.InfoDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class NewInspectionTest extends AppTest {

    /**
     * Both location permissions, requested together and in this order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * One denial per requested permission, in the same order as LOCATION.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Test
    public void newInspectionAsksForLocationKeepsItsValuesAndCarriesOpenDefects() throws IOException {
        // Yesterday's report, synced from another device: one open major, one open note, one resolved.
        String previous = post("inspection", new JsonObject()
                .add("date_gmt", String.valueOf(System.currentTimeMillis() / 1000 - 20 * 3600))
                .add("start_date_gmt", String.valueOf(System.currentTimeMillis() / 1000 - 20 * 3600))
                .add("location", "Depot")
                .add("first_signature", new JsonObject().add("employee_name", "Sam Carter")
                        .add("date_gmt", String.valueOf(System.currentTimeMillis() / 1000 - 20 * 3600))),
                new JsonObject().add("truck", ref("truck", "7")).add("employee", ref("employee", "21")));
        // Defects of different severities and statuses, so the test can check which ones are
        // carried over.
        postDefect(previous, "Parking brake does not hold", "major", "active");
        postDefect(previous, "Air leak audible", "note", "active");
        postDefect(previous, "Headlight out", "minor", "resolved");

        DashboardActivity dashboard = logInAndWaitForTheUsersTruck();
        dashboard.findViewById(R.id.new_report_button).performClick();
        NewInspectionActivity screen = next(NewInspectionActivity.class);
        ShadowActivity shadow = shadowOf(screen);

        // The last report's open defects are carried over, its notes and resolved ones are not.
        RecyclerView defects = screen.findViewById(R.id.defect_recyclerview);
        // Waiting for the adapter avoids reading a list that has not been set up yet.
        waitUntil("the carried defects", () -> defects.getAdapter() != null);
        // Only the open major defect: the note and the resolved one are left out.
        assertEquals(1, defects.getAdapter().getItemCount());
        TextView carried = defects.getChildAt(0).findViewById(R.id.defectuosity_description);
        assertEquals("Parking brake does not hold", carried.getText().toString());

        // First visit: the info dialog explains, then asks; a denial there raises nothing more.
        waitUntil("the info dialog", () -> infoDialog(screen) != null);
        assertEquals("The app uses your location to record where the inspection took place.",
                ((TextView) infoDialog(screen).getView().findViewById(R.id.info_message)).getText().toString());
        infoDialog(screen).getView().findViewById(R.id.info_button).performClick();
        // The request code and permission array must match what onRequestPermissionsResult is
        // called with below.
        assertEquals(35, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(LOCATION, shadow.getLastRequestedPermission().requestedPermissions);
        // Robolectric does not answer the request itself, so the test calls the result handler
        // with a denial.
        screen.onRequestPermissionsResult(35, LOCATION, DENIED);
        waitUntil("the info dialog to close", () -> infoDialog(screen) == null);
        // A first denial raises no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Ticking the box while the system still explains: the info dialog again, then the request.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        screen.findViewById(R.id.location_checkbox).performClick();
        waitUntil("the info dialog", () -> infoDialog(screen) != null);
        infoDialog(screen).getView().findViewById(R.id.info_button).performClick();
        assertEquals(35, shadow.getLastRequestedPermission().requestCode);

        // Denied for good: the settings dialog, whose button opens the app's settings.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        screen.onRequestPermissionsResult(35, LOCATION, DENIED);
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(denied);
        assertEquals("Location access was denied. Allow it in the settings to record where the inspection took place.",
                ((TextView) denied.findViewById(android.R.id.message)).getText().toString());
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] settings = new Intent[1];
        // Uses nextStartedActivity to skip the permission-request starts that Robolectric also
        // records.
        waitUntil("the settings screen", () -> (settings[0] = nextStartedActivity()) != null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings[0].getAction());
        // The data URI names the app's own package.
        assertEquals("package:com.prirario.circle", settings[0].getDataString());

        // Signing stays off until a location is typed.
        screen.findViewById(R.id.location_checkbox).performClick(); // untick
        // Alpha 0.5 is how the disabled sign button looks, and waiting for it lets the pending
        // updates settle.
        waitUntil("the sign button to settle", () -> screen.findViewById(R.id.bottom_warning).getAlpha() == 0.5f);
        assertFalse(screen.findViewById(R.id.bottom_warning).isEnabled());
        ((EditText) screen.findViewById(R.id.location)).setText("Yard 3");
        // A typed location alone enables signing. The odometer and engine hours are filled in
        // afterwards.
        waitUntil("the sign button", () -> screen.findViewById(R.id.bottom_warning).isEnabled());
        ((EditText) screen.findViewById(R.id.odometer)).setText("120450");
        ((EditText) screen.findViewById(R.id.engine_hours)).setText("3520.5");

        // Permission granted: ticking the box starts updates; signing waits for the first fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        LocationManager locationManager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled in the shadow so that the screen's update request and the simulated fix
        // go through it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.findViewById(R.id.location_checkbox).performClick();
        // Signing before any fix shows the loading fragment and starts no screen yet.
        screen.findViewById(R.id.bottom_warning).performClick();
        waitUntil("the loading dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("loadingView") != null);
        assertNull(nextStartedActivity());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.5017);
        fix.setLongitude(-73.5673);
        fix.setTime(System.currentTimeMillis());
        // The fix arriving is what lets signing continue to the next screen.
        shadowOf(locationManager).simulateLocation(fix);

        SignInspectionActivity sign = next(SignInspectionActivity.class);
        // The report reaches the signing screen as a Serializable extra under inspectionKey.
        Inspection inspection = (Inspection) sign.getIntent().getSerializableExtra("inspectionKey");
        assertEquals("Yard 3", inspection.location());
        assertEquals("120450", inspection.odometer());
        assertEquals("3520.5", inspection.engineHours());
        // The coordinates are doubles, so they are compared within 1e-9.
        assertEquals(45.5017, inspection.gpsLocation().latitude(), 1e-9);
        assertEquals(-73.5673, inspection.gpsLocation().longitude(), 1e-9);
        // Only the carried open defect is on the report.
        List<InspectionDefect> kept = inspection.unresolvedInspectionDefects();
        assertEquals(1, kept.size());
        assertEquals("Parking brake does not hold", kept.get(0).inspectionDefectInfo().description());
    }

    /** The next screen the app started, past the system's permission prompts. */
    private static Intent nextStartedActivity() {
        // Drains the recorded starts, skipping permission requests, and returns null once none is
        // left.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    private static InfoDialog infoDialog(NewInspectionActivity screen) {
        // Null while the dialog is not shown, which the waits above rely on.
        return (InfoDialog) screen.getSupportFragmentManager().findFragmentByTag("InfoDialog");
    }

    private static void postDefect(String inspection, String description, String severity, String status) throws IOException {
        // Each defect points to the given report id through its inspection relationship.
        post("inspection_defect", new JsonObject()
                        .add("date_gmt", String.valueOf(System.currentTimeMillis() / 1000 - 20 * 3600))
                        .add("employee_name", "Sam Carter")
                        .add("status", status)
                        .add("defect_info", new JsonObject().add("string_id", "01b")
                                .add("defect_description", description).add("defect_severity", severity)),
                new JsonObject().add("inspection", ref("inspection", inspection)));
    }

    private static JsonObject ref(String type, String id) {
        // A JSON:API relationship: a data object holding the type and the id.
        return new JsonObject().add("data", new JsonObject().add("type", type).add("id", id));
    }

    /**
     * Static, so the first post sets it and every later post reuses it.
     */
    private static String session;

    /** Posts a resource to the stand-in backend as a synced device would, and returns its id. */
    private static String post(String type, JsonObject attributes, JsonObject relationships) throws IOException {
        // Logs in on the first call only.
        if (session == null) {
            HttpURLConnection login = open("login");
            write(login, new JsonObject().add("email", "driver@example.com").add("password", "secret"));
            // Keeps the name=value pair of the cookie and drops the attributes after the first
            // semicolon.
            session = login.getHeaderField("Set-Cookie").split(";")[0];
        }
        HttpURLConnection connection = open(type);
        connection.setRequestProperty("Cookie", session);
        write(connection, new JsonObject().add("data", new JsonObject().add("type", type)
                .add("attributes", attributes).add("relationships", relationships)));
        // The reply is a JSON:API document, and the new resource's id is read from data.id, or
        // null if it is absent.
        try (InputStream in = connection.getInputStream()) {
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).asObject()
                    .get("data").asObject().getString("id", null);
        }
    }

    private static HttpURLConnection open(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandIns.backend.baseUrl() + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        // Allows a request body to be written.
        connection.setDoOutput(true);
        return connection;
    }

    private static void write(HttpURLConnection connection, JsonObject body) throws IOException {
        // Closing the stream ends the request body.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the reply, so login's
        // Set-Cookie header can be read afterwards.
        connection.getResponseCode();
    }
}
