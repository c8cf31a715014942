/*
 * Checks that a long press on the dashboard toolbar opens the diagnostics screen, and that its
 * first two rows report total and free system storage.
 */
package com.prirario.circle.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralanor.godiagnostics.DiagnosticsActivity;
import com.prirario.circle.AppTest;
import com.prirario.circle.R;

import org.junit.Test;

public class DiagnosticsTest extends AppTest {

    @Test
    public void longPressOnTheDashboardToolbarOpensTheDiagnostics() {
        DashboardActivity dashboard = logIn();

        assertTrue(dashboard.focusToolbar.performLongClick());
        DiagnosticsActivity diagnostics = next(DiagnosticsActivity.class);

        RecyclerView rows = diagnostics.findViewById(R.id.diagnostics_recyclerview);
        // The rows exist as children only after the list is measured and laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        assertTrue(rows.getChildCount() >= 2);
        assertEquals("System storage total", text(rows.getChildAt(0), R.id.item_title));
        // The value is whole megabytes, for example "512 MB".
        assertTrue(text(rows.getChildAt(0), R.id.item_value).matches("\\d+ MB"));
        assertEquals("System storage free", text(rows.getChildAt(1), R.id.item_title));
    }
}
