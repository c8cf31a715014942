/*
 * Seeds the backend with an active report over HTTP before logging in, so the dashboard shows the
 * reminder row. It then checks the reminder list screen: its toolbar title, the list's adapter and
 * layout manager, that the list sits below the toolbar, and that the toolbar's back icon finishes
 * the screen. postOwnReport builds a JSON:API-style document for the inspection resource and posts
 * it with the backend session from AppTest.
 */
package com.prirario.circle.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.recall.adapter.RecallAdapter;

import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;

public class RecallTest extends AppTest {

    @Test
    public void theReminderRowOpensTheReminderListAndBackClosesIt() throws IOException {
        // Sam's report of an hour ago is active, and the reminder row shows under it.
        postOwnReport(System.currentTimeMillis() / 1000 - 3600);
        DashboardActivity dashboard = logIn();
        View row = dashboard.findViewById(R.id.recall_item);
        // isShown is true only when the row and all its ancestors are visible, so this waits for
        // the whole section to appear.
        waitUntil("the reminder row", row::isShown);
        assertEquals("Reminder", ((TextView) row.findViewById(R.id.recall)).getText().toString());

        row.performClick();
        RecallActivity reminders = next(RecallActivity.class);
        assertEquals("Reminder", ((TextView) reminders.focusToolbar.findViewById(R.id.title)).getText().toString());
        RecyclerView list = reminders.findViewById(R.id.recall_recyclerview);
        assertTrue(list.getAdapter() instanceof RecallAdapter);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        // The list's top must be at or below the toolbar's bottom. The toolbar's bottom must also
        // be positive, which proves it was laid out, so the check cannot pass with both at zero.
        assertTrue(list.getTop() >= reminders.focusToolbar.getBottom() && reminders.focusToolbar.getBottom() > 0);

        View back = reminders.focusToolbar.findViewById(R.id.navigation_icon);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // The back icon finishes the reminder activity.
        assertTrue(reminders.isFinishing());
    }

    /** Posts a report on truck 7 first signed by Sam to the stand-in backend, as a synced device would. */
    private static void postOwnReport(long date) throws IOException {
        String session = backendSession();
        // Dates are epoch seconds sent as strings. The report's date and start date are the same
        // moment.
        JsonObject attributes = new JsonObject()
                .add("date_gmt", String.valueOf(date))
                .add("start_date_gmt", String.valueOf(date))
                .add("initial_severity", "note")
                .add("first_signature", new JsonObject().add("date_gmt", String.valueOf(date))
                        .add("employee_name", "Sam Carter").add("is_designed_person", "false"));
        // Links the report to truck id 7 and employee id 21, with empty defect and signature
        // lists.
        JsonObject relationships = new JsonObject()
                .add("truck", new JsonObject().add("data", new JsonObject().add("type", "truck").add("id", "7")))
                .add("employee", new JsonObject().add("data", new JsonObject().add("type", "employee").add("id", "21")))
                .add("inspection_defect", new JsonObject().add("data", new JsonArray()))
                .add("signature", new JsonObject().add("data", new JsonArray()));
        HttpURLConnection created = postToBackend("inspection", new JsonObject().add("data", new JsonObject()
                .add("type", "inspection").add("attributes", attributes).add("relationships", relationships)).toString(), session);
        // Integer division by 100 maps any 2xx status to 2, so 200 and 201 both pass. The
        // assertion message names the resource.
        assertEquals("inspection", 2, created.getResponseCode() / 100);
    }
}
