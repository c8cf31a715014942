/*
 * Drives the truck chooser end to end through the app's screens against the backend that AppTest
 * provides. It seeds inspections over HTTP, logs in and opens the chooser from the dashboard's
 * truck item. It then checks how the list is split into recent and all trucks, how the search
 * filters it, and how picking a row returns a result that the dashboard loads. Last, it stops the
 * backend and checks that a failed truck load keeps the chooser open and shows an error dialog.
 * Steps run in order, because each one relies on the state the one before it left.
 */
package com.prirario.circle.truck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.StandIns;
import com.prirario.circle.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.util.List;

/** A tall screen, so that every row of the lists is laid out. */
@Config(qualifiers = "h2000dp")
public class TruckChoiceTest extends AppTest {

    /**
     * Seconds in an hour, since every seeded time is in Unix seconds.
     */
    private static final long HOUR = 3600;
    private static final String RECENT = "RECENT TRUCKS";
    private static final String ALL = "ALL TRUCKS";
    /**
     * Each expected row is the texts of one row joined by "|", which is the form the list
     * assertions compare visibleRowTexts against.
     */
    private static final String BUS = "School Bus 12|BUS 012|North Haulage";
    private static final String KENWORTH = "Unit 7 Kenworth|ABC 123|North Haulage";
    private static final String VOLVO = "Unit 8 Volvo|DEF 456|North Haulage";
    /**
     * The "2 h" comes from the inspection seeded at now - 2 * HOUR.
     */
    private static final String RECENT_VOLVO = VOLVO + "|Inspected 2 h ago";

    @Test
    public void chooseATruckFromTheRecentAndAllTrucks() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        seedInspection("8", now - 2 * HOUR);
        // Older than the 15 days that make a truck recent.
        seedInspection("7", now - 20 * 24 * HOUR);
        // Truck "7" is the Kenworth and "8" the Volvo, matching the "Unit 7" and "Unit 8" names
        // the dashboard shows.
        DashboardActivity dashboard = logIn();
        TextView truckName = dashboard.findViewById(R.id.truck_item).findViewById(R.id.truck_name);
        waitUntil("the user's truck", () -> "Unit 7 Kenworth".contentEquals(truckName.getText()));
        // Known to the app only once it loads the truck from the backend.
        seedInspection("8", now - 30 * HOUR);

        dashboard.findViewById(R.id.truck_item).performClick();
        TruckActivity trucks = next(TruckActivity.class);
        RecyclerView list = trucks.findViewById(R.id.recyclerview);
        // The recent row still reads "2 h ago" after the 30 h seed, so it shows the newest
        // inspection. The Kenworth appears only under ALL, because its one inspection is 20 days
        // old.
        assertEquals(List.of(RECENT, RECENT_VOLVO, ALL, BUS, KENWORTH, VOLVO), visibleRowTexts(list));

        SearchView search = trucks.findViewById(R.id.searchView);
        // "VOL" matches "Unit 8 Volvo" whatever the case, so the Volvo is kept in both sections.
        search.setQuery("VOL", false);
        assertEquals(List.of(RECENT, RECENT_VOLVO, ALL, VOLVO), visibleRowTexts(list));
        // "def 4" matches the plate "DEF 456", so the search covers plates as well as names.
        search.setQuery("def 4", false);
        assertEquals(List.of(RECENT, RECENT_VOLVO, ALL, VOLVO), visibleRowTexts(list));
        search.setQuery("kenworth", false);
        // The Kenworth is not recent, so the RECENT header goes too when its section has no match.
        assertEquals(List.of(ALL, KENWORTH), visibleRowTexts(list));
        search.setQuery("nothing", false);
        // With no match at all, even the headers disappear.
        assertEquals(List.of(), visibleRowTexts(list));
        search.setQuery("", false);
        assertEquals(List.of(RECENT, RECENT_VOLVO, ALL, BUS, KENWORTH, VOLVO), visibleRowTexts(list));

        search.setQuery("volvo", false);
        // rowShowing matches VOLVO exactly, so this clicks the ALL row rather than RECENT_VOLVO,
        // whose text is longer.
        rowShowing(list, VOLVO).performClick();
        waitUntil("the truck screen to finish", trucks::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(trucks).getResultCode());
        waitUntil("the chosen truck", () -> "Unit 8 Volvo".contentEquals(truckName.getText()));
        RecyclerView reports = dashboard.findViewById(R.id.recent_report_recyclerview);
        // The report of 2 h ago is the active one; the older one came with the truck's load.
        waitUntil("the loaded report", () -> reports.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.active_report_container).getVisibility());

        // A truck whose data can't be loaded keeps the screen open with the error.
        dashboard.findViewById(R.id.truck_item).performClick();
        // Reopening gives a new activity, so the list is looked up again; the old references
        // belong to the finished screen.
        trucks = next(TruckActivity.class);
        list = trucks.findViewById(R.id.recyclerview);
        StandIns.backend.stop();
        // Clears the latest-dialog record, so the wait below can only see a dialog raised after
        // the backend stopped.
        ShadowDialog.reset();
        rowShowing(list, BUS).performClick();
        waitUntil("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The truck data could not be loaded.", String.valueOf(((TextView) ShadowAlertDialog
                .getLatestAlertDialog().findViewById(android.R.id.message)).getText()));
        assertFalse(trucks.isFinishing());
        // No fragment tagged "loadingView" is left behind once the load has failed.
        assertNull(trucks.getSupportFragmentManager().findFragmentByTag("loadingView"));
    }

    /** Posts an inspection of the truck by Sam Carter, made at the given time (Unix seconds), to the backend. */
    private static void seedInspection(String truckId, long createdAt) throws Exception {
        // Sends a JSON:API body in which one timestamp serves as start date, date and
        // first-signature date, by employee "21" at "Depot".
        HttpURLConnection created = postToBackend("inspection",
                "{\"data\":{\"type\":\"inspection\",\"attributes\":{\"start_date_gmt\":\"" + createdAt
                        + "\",\"date_gmt\":\"" + createdAt + "\",\"location\":\"Depot\","
                        + "\"first_signature\":{\"date_gmt\":\"" + createdAt + "\",\"employee_name\":\"Sam Carter\"}},"
                        + "\"relationships\":{\"truck\":{\"data\":{\"type\":\"truck\",\"id\":\"" + truckId + "\"}},"
                        + "\"employee\":{\"data\":{\"type\":\"employee\",\"id\":\"21\"}}}}}", backendSession());
        // A 201 status confirms the inspection was created, so a failed seed stops the test here
        // and not at a later list assertion.
        assertEquals(201, created.getResponseCode());
    }
}
