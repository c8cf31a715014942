package com.prirario.circle.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.StandIns;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.login.LoginActivity;
import com.prirario.circle.recall.adapter.RecallAdapter;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RecallTest extends AppTest {

    @Test
    public void theReminderRowOpensTheReminderListAndBackClosesIt() throws IOException {
        // Sam's report of an hour ago is active, and the reminder row shows under it.
        postOwnReport(System.currentTimeMillis() / 1000 - 3600);
        launch();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        DashboardActivity dashboard = next(DashboardActivity.class);
        View row = dashboard.findViewById(R.id.recall_item);
        waitUntil("the reminder row", row::isShown);
        assertEquals("Reminder", ((TextView) row.findViewById(R.id.recall)).getText().toString());

        row.performClick();
        RecallActivity reminders = next(RecallActivity.class);
        assertEquals("Reminder", ((TextView) reminders.focusToolbar.findViewById(R.id.title)).getText().toString());
        RecyclerView list = reminders.findViewById(R.id.recall_recyclerview);
        assertTrue(list.getAdapter() instanceof RecallAdapter);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        assertTrue(list.getTop() >= reminders.focusToolbar.getBottom() && reminders.focusToolbar.getBottom() > 0);

        View back = reminders.focusToolbar.findViewById(R.id.navigation_icon);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(reminders.isFinishing());
    }

    /** Posts a report on truck 7 first signed by Sam to the stand-in backend, as a synced device would. */
    private static void postOwnReport(long date) throws IOException {
        HttpURLConnection login = post("login", new JsonObject()
                .add("email", "driver@example.com").add("password", "secret"), null);
        String session = login.getHeaderField("Set-Cookie").split(";")[0];
        JsonObject attributes = new JsonObject()
                .add("date_gmt", String.valueOf(date))
                .add("start_date_gmt", String.valueOf(date))
                .add("initial_severity", "note")
                .add("first_signature", new JsonObject().add("date_gmt", String.valueOf(date))
                        .add("employee_name", "Sam Carter").add("is_designed_person", "false"));
        JsonObject relationships = new JsonObject()
                .add("truck", new JsonObject().add("data", new JsonObject().add("type", "truck").add("id", "7")))
                .add("employee", new JsonObject().add("data", new JsonObject().add("type", "employee").add("id", "21")))
                .add("inspection_defect", new JsonObject().add("data", new JsonArray()))
                .add("signature", new JsonObject().add("data", new JsonArray()));
        post("inspection", new JsonObject().add("data", new JsonObject().add("type", "inspection")
                .add("attributes", attributes).add("relationships", relationships)), session);
    }

    private static HttpURLConnection post(String path, JsonObject body, String session) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandIns.backend.baseUrl() + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (session != null) {
            connection.setRequestProperty("Cookie", session);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(path, 2, connection.getResponseCode() / 100);
        return connection;
    }
}
