/*
 * Adds, edits, adds an unlisted defect to, and deletes defects from one new report, with a known
 * location fix. Instead of letting Robolectric move between screens, each screen is built from the
 * intent the previous one started, with the extras parcelled as if between processes. The new
 * report screen stays alive in its controller. Each defect screen returns to it through backTo,
 * which delivers the returning intent and hands back the inspection that intent carried.
 */
package com.prirario.circle.defect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.category.ChooseDefectCategoryActivity;
import com.prirario.circle.core.model.DefectSeverity;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.inspection.NewInspectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DefectTest extends AppTest {

    @Test
    public void defectsAreAddedEditedAndDeletedOnTheNewInspection() {
        // Location allowed and a fix known: the new report and the added defect both record it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(46.8139);
        fix.setLongitude(-71.2080);
        fix.setTime(System.currentTimeMillis());
        // Gives the location manager a last known GPS fix, which both the report and the defect
        // then record.
        shadowOf(locationManager).simulateLocation(fix);

        logInAndWaitForTheUsersTruck().findViewById(R.id.new_report_button).performClick();
        // Building the screen ourselves keeps its controller, so that returning intents can be
        // delivered to this same instance.
        ActivityController<NewInspectionActivity> newInspection = open(NewInspectionActivity.class);
        assertEquals(View.VISIBLE, newInspection.get().findViewById(R.id.no_defect_label).getVisibility());

        // From the category list: category, defect, comment.
        newInspection.get().findViewById(R.id.add_defect_button).performClick();
        // Pausing and stopping the report screen matches what Android does when another screen
        // covers it. backTo restarts it.
        newInspection.pause().stop();
        ChooseDefectCategoryActivity categories = open(ChooseDefectCategoryActivity.class).get();
        tapRow(categories.findViewById(R.id.defect_category_recyclerview), "01. Brakes");
        // One label a row: only the first row offers the unlisted defect.
        assertEquals(List.of("Report an unlisted defect", "01. Brakes", "02. Lights"),
                visibleRowTexts(categories.findViewById(R.id.defect_category_recyclerview)));
        ChooseDefectActivity defects = open(ChooseDefectActivity.class).get();
        assertEquals("Brakes", ((TextView) defects.findViewById(R.id.title)).getText().toString());
        tapRow(defects.findViewById(R.id.add_defect_recyclerview), "Parking brake does not hold");
        // Listed defects show their code and text joined by "|", and the unlisted-defect entry
        // again comes first.
        assertEquals(List.of("Report an unlisted defect", "01a|Brake pedal travel too long",
                        "01b|Parking brake does not hold", "01c|Air leak audible"),
                visibleRowTexts(defects.findViewById(R.id.add_defect_recyclerview)));
        CommentDefectActivity comment = open(CommentDefectActivity.class).get();
        // With a fix known, a new defect starts with its location ticked.
        assertTrue(((android.widget.CheckBox) comment.findViewById(R.id.location_checkbox)).isChecked());
        ((EditText) comment.findViewById(R.id.comment)).setText("Handle loose");
        comment.findViewById(R.id.action).performClick();
        Inspection inspection = backTo(newInspection);
        InspectionDefect added = inspection.inspectionDefects().get(0);
        assertEquals("Handle loose", added.comment());
        // The severity comes from the chosen listed defect, since the comment screen never asks
        // for one.
        assertEquals(DefectSeverity.MAJOR, added.inspectionDefectInfo().severity());
        assertEquals(46.8139, added.gpsLocation().latitude(), 1e-9);
        assertNotNull("the report keeps its own position", inspection.gpsLocation());
        assertEquals(List.of("Parking brake does not hold"), rows(newInspection.get()));

        // Editing it shows the comment, no location, and keeps the change.
        tapRow(newInspection.get().findViewById(R.id.defect_recyclerview), "Parking brake does not hold");
        newInspection.pause().stop();
        comment = open(CommentDefectActivity.class).get();
        assertEquals("Handle loose", ((EditText) comment.findViewById(R.id.comment)).getText().toString());
        // When an existing defect is edited, its location is no longer offered.
        assertEquals(View.GONE, comment.findViewById(R.id.location_checkbox).getVisibility());
        ((EditText) comment.findViewById(R.id.comment)).setText("Handle loose, left side");
        comment.findViewById(R.id.action).performClick();
        inspection = backTo(newInspection);
        // Still one defect: editing replaced it in place.
        assertEquals(1, inspection.inspectionDefects().size());
        assertEquals("Handle loose, left side", inspection.inspectionDefects().get(0).comment());

        // An unlisted defect: description and severity.
        newInspection.get().findViewById(R.id.add_defect_button).performClick();
        newInspection.pause().stop();
        categories = open(ChooseDefectCategoryActivity.class).get();
        tapRow(categories.findViewById(R.id.defect_category_recyclerview), "Report an unlisted defect");
        CustomDefectActivity custom = open(CustomDefectActivity.class).get();
        ((EditText) custom.findViewById(R.id.description)).setText("Cracked mirror");
        custom.findViewById(R.id.severity_minor).performClick();
        custom.findViewById(R.id.action).performClick();
        inspection = backTo(newInspection);
        assertEquals(List.of("Parking brake does not hold", "Cracked mirror"), rows(newInspection.get()));
        // The unlisted defect is added after the listed one.
        InspectionDefect unlisted = inspection.inspectionDefects().get(1);
        assertTrue(unlisted.isCustom());
        assertEquals(DefectSeverity.MINOR, unlisted.inspectionDefectInfo().severity());

        // Deleting it after confirmation.
        tapRow(newInspection.get().findViewById(R.id.defect_recyclerview), "Cracked mirror");
        newInspection.pause().stop();
        custom = open(CustomDefectActivity.class).get();
        assertEquals("Cracked mirror", ((EditText) custom.findViewById(R.id.description)).getText().toString());
        // The saved severity is restored when the defect is reopened.
        assertTrue(((android.widget.RadioButton) custom.findViewById(R.id.severity_minor)).isChecked());
        custom.findViewById(R.id.delete_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to delete this defect?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        inspection = backTo(newInspection);
        // Only the unlisted defect was removed.
        assertEquals(1, inspection.inspectionDefects().size());
        assertEquals(List.of("Parking brake does not hold"), rows(newInspection.get()));
    }

    /**
     * Delivers the CLEAR_TOP|SINGLE_TOP intent of a defect screen to the waiting report, as Android does,
     * and returns the inspection it carried as it arrived.
     */
    private static Inspection backTo(ActivityController<NewInspectionActivity> screen) {
        Intent intent = started(NewInspectionActivity.class);
        // The returning intent must clear the screens above the waiting report, or the defect
        // screens would stay on the stack.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Parcelling once more gives a separate copy, so the returned inspection shows the intent
        // exactly as it arrived, whatever the screen does with it later.
        Inspection arrived = (Inspection) parcelled(intent).getSerializableExtra("inspectionKey");
        // As on a device, the stopped screen gets the intent first, then restarts and resumes.
        screen.newIntent(intent).restart().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return arrived;
    }

    private static Intent started(Class<? extends Activity> expected) {
        Intent intent = nextStartedIntent();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return parcelled(intent);
    }

    /** The intent as another activity receives it: its extras copied, not shared. */
    private static Intent parcelled(Intent intent) {
        // Parcels come from a pool and must be recycled, which the finally block does even if
        // reading fails.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start, or reading would begin at the end of what was written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.defect_recyclerview);
        List<String> out = new ArrayList<>();
        // A hidden list counts as having no rows, even if it still holds children.
        if (list.getVisibility() != View.VISIBLE) {
            return out;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.defectuosity_description)).getText().toString());
        }
        return out;
    }

    /** Like next(), with the extras copied as between processes, and the controller kept for new intents. */
    private static <T extends Activity> ActivityController<T> open(Class<T> expected) {
        // setup() takes the screen through create, start and resume, so it is ready for taps.
        return Robolectric.buildActivity(expected, started(expected)).setup();
    }
}
