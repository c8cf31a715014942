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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.StandIns;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.inspection.NewInspectionActivity;
import com.prirario.circle.inspection.SignInspectionActivity;
import com.prirario.circle.login.LoginActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        gate = new Gate(StandIns.backend.root());
        System.setProperty("circle.baseRestUrl", gate.root() + "/v1");
    }

    @Test
    public void latestReportsAreSentToTheTypedAddresses() throws IOException {
        launch();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        DashboardActivity dashboard = signNewInspection(next(DashboardActivity.class), "Depot A");
        waitUntil("the end of the sync", () -> syncIcon(dashboard) == R.drawable.sync_ok);
        assertTrue(dashboard.findViewById(R.id.send_report_button).isShown());

        SendLatestReportsActivity screen = openScreen(dashboard);
        ViewGroup rows = screen.findViewById(R.id.email_addresses);
        View send = screen.findViewById(R.id.action);
        assertEquals(1, rows.getChildCount());
        assertFalse(send.isEnabled());
        screen.findViewById(R.id.add_email_button).performClick();
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.delete_email).performClick();
        rows.getChildAt(0).findViewById(R.id.delete_email).performClick();
        assertEquals(1, rows.getChildCount());

        type(screen, 0, "dana@");
        assertTrue(send.isEnabled());
        screen.findViewById(R.id.add_email_button).performClick();
        type(screen, 1, "fleet@example.com");
        send.performClick();
        waitUntil("the error", () -> screen.findViewById(R.id.error).isShown());
        assertEquals("One email address is invalid.", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.red), emailField(screen, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(screen, R.color.title), emailField(screen, 1).getCurrentTextColor());
        assertTrue(StandIns.backend.emailRequests().isEmpty());

        type(screen, 1, "fleet@example");
        send.performClick();
        waitUntil("the plural error", () -> "Some email addresses are invalid.".equals(
                ((TextView) screen.findViewById(R.id.message)).getText().toString()));
        type(screen, 0, "dana@example.com");
        type(screen, 1, "fleet@example.com");
        ShadowDialog.reset();
        send.performClick();
        assertEquals("The reports have been sent.", resultMessage());
        JsonObject request = StandIns.backend.emailRequests().get(0);
        assertEquals("1", request.getString("company_id", null));
        assertEquals("7", request.getString("truck_id", null));
        assertEquals(new JsonArray().add("dana@example.com").add("fleet@example.com"), request.get("mEmailTo"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the screen to close", screen::isFinishing);

        // A failed send is kept on the device and sent at the next sync.
        gate.failing = true;
        SendLatestReportsActivity again = openScreen(dashboard);
        type(again, 0, "late@example.com");
        ShadowDialog.reset();
        again.findViewById(R.id.action).performClick();
        assertEquals("The reports could not be sent. Please try again.", resultMessage());
        Path cache = cacheFile();
        assertEquals("late@example.com", Json.parse(Files.readString(cache)).asArray().get(0).asObject()
                .get("email_addresses").asArray().get(0).asString());
        assertEquals(1, StandIns.backend.emailRequests().size());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The sync after it fails too: the request is still kept, once.
        DashboardActivity failedSync = signNewInspection(dashboard, "Depot B");
        waitUntil("the error icon", () -> syncIcon(failedSync) == R.drawable.sync_impossible);
        JsonArray kept = Json.parse(Files.readString(cache)).asArray();
        assertEquals(1, kept.size());
        assertEquals("late@example.com", kept.get(0).asObject().get("email_addresses").asArray().get(0).asString());

        gate.failing = false;
        signNewInspection(failedSync, "Depot C");
        waitUntil("the kept request on the backend", () -> StandIns.backend.emailRequests().size() == 2);
        assertEquals(new JsonArray().add("late@example.com"), StandIns.backend.emailRequests().get(1).get("mEmailTo"));
        assertEquals(new JsonArray(), Json.parse(Files.readString(cache)));
    }

    private static SendLatestReportsActivity openScreen(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.send_report_button).performClick();
        return next(SendLatestReportsActivity.class);
    }

    private static int syncIcon(DashboardActivity dashboard) {
        ImageView icon = dashboard.findViewById(R.id.sync_status_icon);
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static EditText emailField(SendLatestReportsActivity screen, int row) {
        return ((ViewGroup) screen.findViewById(R.id.email_addresses)).getChildAt(row).findViewById(R.id.email_value);
    }

    /** Types into a row once its view model is bound to it. */
    private static void type(SendLatestReportsActivity screen, int row, String text) {
        EditText field = emailField(screen, row);
        waitUntil("the bound row", () -> "Email address".equals(String.valueOf(field.getHint())));
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String resultMessage() {
        waitUntil("the result dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** The app's email_list/cache.json, wherever its data directory is. */
    private static Path cacheFile() throws IOException {
        Path root = RuntimeEnvironment.getApplication().getDataDir().toPath();
        try (Stream<Path> files = Files.walk(root)) {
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
        waitUntil("the sign button", () -> newInspection.findViewById(R.id.bottom_warning).isEnabled());
        newInspection.findViewById(R.id.bottom_warning).performClick();
        SignInspectionActivity sign = next(SignInspectionActivity.class);
        View pad = sign.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 110, 85, 0));
        sign.findViewById(R.id.action).performClick();
        return next(DashboardActivity.class);
    }

    /** Test-only server in front of the stand-in backend's reports API: forwards each call, or fails it. */
    private static final class Gate {
        private final HttpServer server;
        private final String target;
        volatile boolean failing;

        Gate(String target) throws IOException {
            this.target = target;
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", this::handle);
            server.start();
        }

        String root() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        private void handle(HttpExchange exchange) throws IOException {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (failing) {
                reply(exchange, 503, "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target + exchange.getRequestURI()).openConnection();
            connection.setRequestMethod(exchange.getRequestMethod());
            for (String header : List.of("Cookie", "Content-Type")) {
                String value = exchange.getRequestHeaders().getFirst(header);
                if (value != null) {
                    connection.setRequestProperty(header, value);
                }
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            reply(exchange, code, in == null ? new byte[0] : in.readAllBytes());
        }

        private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
