package com.prirario.circle.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.sync.SynchronizationState;
import com.prirario.circle.inspection.InspectionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

public class DashboardTest extends AppTest {

    @Test
    public void dashboardShowsTheTrucksActiveAndRecentReportsAndTheSignWarning() throws IOException {
        // In seconds, because the backend dates are sent as strings of seconds.
        long now = System.currentTimeMillis() / 1000;
        // Truck 7's reports, synced from other devices: Sam's from three days ago (expired), Sam's from
        // two hours ago (valid) and, half an hour ago, Alex's as designated inspector, which Sam must sign.
        postInspection(now - 3 * 24 * 3600, "21", "Sam Carter", false);
        // The report from two hours ago is the one expected to be active.
        String valid = postInspection(now - 2 * 3600, "21", "Sam Carter", false);
        String toSign = postInspection(now - 30 * 60, "22", "Alex Martin", true);

        DashboardActivity dashboard = logIn();
        View warning = dashboard.findViewById(R.id.bottom_warning);
        View active = dashboard.findViewById(R.id.active_report_container);
        RecyclerView recent = dashboard.findViewById(R.id.recent_report_recyclerview);
        // Once the start-up sync has reloaded the reports, their validity still shows.
        waitUntil("the reports", () -> dashboard.dashboardController.viewData().synchronizationState() == SynchronizationState.SYNCHRONIZED
                && warning.getVisibility() == View.VISIBLE && "Valid".equals(text(active, R.id.report_validity))
                && recent.getAdapter().getItemCount() == 2);

        assertEquals("Unit 7 Kenworth", text(dashboard.findViewById(R.id.truck_item), R.id.truck_name));
        assertEquals("Sam Carter", text(dashboard.findViewById(R.id.employee_item), R.id.employe_name));
        assertEquals(View.GONE, dashboard.findViewById(R.id.message_container).getVisibility());

        // The valid report is the active one; the others are the recent ones, newest first.
        assertEquals(View.VISIBLE, active.getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.active_report_empty_message).getVisibility());
        // The rows exist as children only after a measure and layout pass. The list is given a
        // width of 1000 and a height of at most 5000, which is enough for both rows.
        recent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        recent.layout(0, 0, 1000, 5000);
        // Newest first: Alex's report from 30 minutes ago, which still needs Sam's signature,
        // comes before Sam's report from three days ago.
        assertEquals("Signature required", text(recent.getChildAt(0), R.id.report_validity));
        assertEquals("Expired", text(recent.getChildAt(1), R.id.report_validity));
        assertEquals(View.GONE, dashboard.findViewById(R.id.recent_report_empty_message).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.send_report_button).getVisibility());

        // The warning tells how long Alex's report stays valid: one calendar day in the truck's time zone.
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("America/Toronto"));
        end.setTimeInMillis((now - 30 * 60) * 1000);
        // Adding a calendar day keeps the wall-clock time in Toronto, so across a daylight-saving
        // change the day lasts 23 or 25 hours.
        end.add(Calendar.DATE, 1);
        // Integer division rounds down. For a 24-hour day, end minus now is 23.5 hours, which
        // shows as 23.
        long hours = (end.getTimeInMillis() / 1000 - now) / 3600;
        assertEquals("Expires in " + hours + " h", text(dashboard, R.id.validity));

        // The warning opens the report to sign; the active report opens the valid one.
        warning.performClick();
        // The id carried by the opened report must equal the id that the backend returned for
        // Alex's report.
        assertEquals(toSign, openedInspection().key().getId());
        // Lets the main-looper work from the first tap finish before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.item_inspection).performClick();
        assertEquals(valid, openedInspection().key().getId());
    }

    private static Inspection openedInspection() {
        // Takes the started intent off the queue, so the next call sees the following one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InspectionActivity.class.getName(), intent.getComponent().getClassName());
        return (Inspection) intent.getSerializableExtra("inspectionKey");
    }

    /**
     * One backend session serves every post this class makes.
     */
    private static String session;

    /** Posts a report on truck 7, first signed by the given employee, to the stand-in backend; returns its id. */
    private static String postInspection(long date, String employeeId, String employeeName, boolean designated)
            throws IOException {
        if (session == null) {
            session = backendSession();
        }
        // Every value is sent as a string, and the dates are in seconds.
        JsonObject attributes = new JsonObject()
                .add("date_gmt", String.valueOf(date))
                .add("start_date_gmt", String.valueOf(date))
                .add("location", "Depot")
                .add("initial_severity", "note")
                .add("initial_defect_count", "0")
                .add("first_signature", new JsonObject().add("date_gmt", String.valueOf(date))
                        .add("employee_name", employeeName).add("is_designed_person", String.valueOf(designated)));
        // Links the report to truck 7 and to the employee, with no defects and no extra
        // signatures.
        JsonObject relationships = new JsonObject()
                .add("truck", ref("truck", "7"))
                .add("employee", ref("employee", employeeId))
                .add("inspection_defect", new JsonObject().add("data", new JsonArray()))
                .add("signature", new JsonObject().add("data", new JsonArray()));
        HttpURLConnection connection = postToBackend("inspection", new JsonObject().add("data", new JsonObject()
                .add("type", "inspection").add("attributes", attributes).add("relationships", relationships)).toString(), session);
        // Returns the data.id of the created report, or null if the response has none.
        try (InputStream in = connection.getInputStream()) {
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).asObject()
                    .get("data").asObject().getString("id", null);
        }
    }

    private static JsonObject ref(String type, String id) {
        return new JsonObject().add("data", new JsonObject().add("type", type).add("id", id));
    }
}
