/*
 * Signs a new report, opens it from the dashboard, adds a defect on the review screen and saves.
 * It then checks that the dashboard shows the maintenance message and that the saved report
 * reopens read-only. The review screen is held through an ActivityController, so the test can stop
 * it while the defect screens run and then hand it the returning intent, as Android does for an
 * activity that is already open. signNewReport draws a stroke on the signature pad, signs, and
 * waits until the backend holds the report and the dashboard's view data reports it synchronized.
 * clickRow and hasText find a row through any TextView inside it that carries the label.
 */
package com.prirario.circle.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.StandIns;
import com.prirario.circle.category.ChooseDefectCategoryActivity;
import com.prirario.circle.core.sync.SynchronizationState;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.defect.ChooseDefectActivity;
import com.prirario.circle.defect.CommentDefectActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Reviewing a signed report from the dashboard: defects added to it show on the review screen, and
 * saving it locks them and brings the dashboard's validity along.
 */
public class InspectionReviewTest extends AppTest {

    @Test
    public void defectsAddedOnReviewAreSavedAndTheDashboardFollows() {
        DashboardActivity dashboard = signNewReport();
        // The active-report container appears once the signed report counts as valid.
        waitUntil("the valid report", () -> dashboard.findViewById(R.id.active_report_container).getVisibility() == View.VISIBLE);

        dashboard.findViewById(R.id.item_inspection).performClick();
        // Uses a controller rather than just the activity, so that its lifecycle can be driven by
        // hand below.
        ActivityController<InspectionActivity> reviewScreen = nextWithController(InspectionActivity.class);
        InspectionActivity review = reviewScreen.get();
        TextView save = review.findViewById(R.id.bottom_warning);
        // The location typed when signing shows on the review screen.
        assertEquals("Yard 3", text(review, R.id.location));
        assertEquals(View.VISIBLE, review.findViewById(R.id.no_defect_label).getVisibility());
        assertEquals("Save", save.getText().toString());
        // With no added defect, the save button is shown but disabled.
        assertFalse(save.isEnabled());

        review.findViewById(R.id.add_defect_button).performClick();
        // Moves the review screen to the background, as starting another screen would, so that the
        // later restart and resume are valid lifecycle steps.
        reviewScreen.pause().stop();
        ChooseDefectCategoryActivity categories = next(ChooseDefectCategoryActivity.class);
        clickRow(categories.findViewById(R.id.defect_category_recyclerview), "01. Brakes");
        ChooseDefectActivity defects = next(ChooseDefectActivity.class);
        clickRow(defects.findViewById(R.id.add_defect_recyclerview), "Parking brake does not hold");
        CommentDefectActivity comment = next(CommentDefectActivity.class);
        ((EditText) comment.findViewById(R.id.comment)).setText("Slips on the ramp");
        comment.findViewById(R.id.action).performClick();

        // The defect screen returns to the review screen already open (CLEAR_TOP|SINGLE_TOP).
        Intent back = nextStartedIntent();
        // The defect screen answers with a new intent aimed at the open review screen, not with an
        // activity result.
        assertEquals(InspectionActivity.class.getName(), back.getComponent().getClassName());
        // newIntent delivers the intent to the running screen, which then restarts and resumes.
        // The checks below expect the new defect to be in place after this resume.
        reviewScreen.newIntent(back).restart().resume();
        // Runs the posted main-thread work so the list is laid out before its children are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = review.findViewById(R.id.defect_recyclerview);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Parking brake does not hold", text(rows.getChildAt(0), R.id.defectuosity_name));
        assertEquals("Slips on the ramp", text(rows.getChildAt(0), R.id.defect_comment));
        // Adding a defect enables save.
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(review.isFinishing());

        // A major defect: the truck needs maintenance, and the saved report lists it, locked.
        waitUntil("the maintenance header", () ->
                "Maintenance is required before the next trip".contentEquals(text(dashboard, R.id.submessage)));
        // This is the only report, so it should be the single recent row.
        ViewGroup recent = dashboard.findViewById(R.id.recent_report_recyclerview);
        waitUntil("the report among the recent ones", () -> recent.getChildCount() == 1);
        recent.getChildAt(0).performClick();
        InspectionActivity again = next(InspectionActivity.class);
        RecyclerView savedRows = again.findViewById(R.id.defect_recyclerview);
        assertEquals(1, savedRows.getAdapter().getItemCount());
        assertEquals("Slips on the ramp", text(savedRows.getChildAt(0), R.id.defect_comment));
        // A saved report is locked: it has neither the add button nor the save bar.
        assertEquals(View.GONE, again.findViewById(R.id.add_defect_button).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.bottom_warning).getVisibility());
    }

    /**
     * Returns the dashboard only after the report is signed and synced, so callers start from a
     * valid report.
     */
    private static DashboardActivity signNewReport() {
        DashboardActivity dashboard = logInAndWaitForTheUsersTruck();

        SignInspectionActivity sign = openSignScreenForNewReport(dashboard, "Yard 3");
        View pad = sign.findViewById(R.id.signature_pad);
        // Three events with rising times from one down time make a single stroke (down, across,
        // up), so the pad holds a signature before the sign action.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 30, 0));
        sign.findViewById(R.id.action).performClick();
        // The sign screen clears the task down to the dashboard already open.
        assertEquals(DashboardActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        // Saving syncs at once; the synced copy then replaces the saved one's state in place.
        waitUntil("the report synced", () -> StandIns.backend.resources("inspection").size() == 1
                && sign.dashboardController.viewData().synchronizationState() == SynchronizationState.SYNCHRONIZED);
        return dashboard;
    }

    private static void clickRow(ViewGroup list, String label) {
        // A one-slot array lets the lambda keep the row it finds, because captured locals must be
        // effectively final.
        View[] row = new View[1];
        waitUntil("the row " + label, () -> {
            // All children are scanned and the last match is kept. If none matches yet, the wait
            // goes on polling until the row is laid out.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), label)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    private static boolean hasText(View view, String label) {
        // contentEquals compares against the CharSequence text, which may be spanned rather than a
        // String.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches nested groups depth first, so the label can sit anywhere inside the row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
