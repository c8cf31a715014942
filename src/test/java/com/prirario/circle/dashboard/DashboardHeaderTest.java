/*
 * Logs in a user whose truck has no reports and checks the empty dashboard. It expects the
 * do-not-drive header with its icon and placeholders in place of the active and recent reports.
 * The sign bar and the send button must be hidden, while a new report can still be started.
 */
package com.prirario.circle.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;

import org.junit.Test;

public class DashboardHeaderTest extends AppTest {

    @Test
    public void aTruckWithoutReportsAsksForANewOne() {
        DashboardActivity dashboard = logIn();
        View header = dashboard.findViewById(R.id.message_container);
        // The header appears only after the dashboard has its data, so the test waits for it
        // before reading any text.
        waitUntil("the header", () -> header.getVisibility() == View.VISIBLE);

        assertEquals("This truck may not be driven", text(dashboard, R.id.message));
        assertEquals("A new inspection report is required", text(dashboard, R.id.submessage));
        assertNotNull(((ImageView) dashboard.findViewById(R.id.message_icon)).getDrawable());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.active_report_empty_message).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.active_report_container).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.recent_report_empty_message).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.recent_report_recyclerview).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.bottom_warning).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.send_report_button).getVisibility());
        assertTrue(dashboard.findViewById(R.id.new_report_button).isEnabled());
    }
}
