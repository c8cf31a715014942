/*
 * Drives the signing flow through the app's real screens under Robolectric. Each tap is followed
 * by next(...) to reach the screen that the tap opened, so assertions always read the current
 * screen. Native graphics mode gives the pad a real size and real drawing, which the touch helper
 * and the ink check on the stored PNGs both depend on. The helpers draw a finger stroke, choose an
 * employee through the employee screen and hand its result back by hand, and walk the files
 * directory for images. The test relies on state it gets from AppTest: the logged-in session, the
 * backend in StandIns and the app's files directory.
 */
package com.prirario.circle.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.StandIns;
import com.prirario.circle.core.sync.SynchronizationState;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.employee.EmployeeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Signing: a new report is signed on the pad by another, designated inspector; the dashboard then
 * shows it valid, until the dashboard's employee changes and it needs that employee's signature,
 * which the review screen collects.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInspectionTest extends AppTest {

    @Test
    public void signingSavesTheReportAndTheDashboardFollows() throws IOException {
        // Starts from a logged-in dashboard with no report for the truck yet, so the dashboard
        // asks for a new one.
        DashboardActivity dashboard = logInAndWaitForTheUsersTruck();
        assertEquals("A new inspection report is required", text(dashboard, R.id.submessage));

        SignInspectionActivity sign = openSignScreenForNewReport(dashboard, "Yard 3");
        View save = sign.findViewById(R.id.action);
        assertEquals("Sam Carter", text(sign.findViewById(R.id.employee), R.id.employe_name));
        assertTrue(text(sign, R.id.signature_instruction).startsWith("By signing, I certify"));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.designated_inspector_container).getVisibility());
        // Save stays disabled until the pad holds a stroke, and clearing the pad must disable it
        // again; the next lines check both directions.
        assertFalse(save.isEnabled());
        draw(sign);
        assertTrue(save.isEnabled());
        sign.findViewById(R.id.clear_signature).performClick();
        assertFalse(save.isEnabled());
        draw(sign);
        assertTrue(save.isEnabled());

        // Another inspector signs, as the designated one.
        chooseEmployee(sign, "Alex Martin");
        // Choosing another employee here changes who signs. The designated-inspector checkbox is
        // still offered for this first signature.
        assertEquals("Alex Martin", text(sign.findViewById(R.id.employee), R.id.employe_name));
        ((CheckBox) sign.findViewById(R.id.designated_inspector)).setChecked(true);

        // The image cannot be written (a file stands where the images folder goes): the error shows
        // and the screen stays, ready to save again.
        File images = new File(RuntimeEnvironment.getApplication().getFilesDir(), "42/images");
        // Removes any images folder left by an earlier save, then puts a plain file at that path
        // so that creating the folder for the signature image fails.
        deleteAll(images);
        assertTrue(images.createNewFile());
        save.performClick();
        // Saving finishes asynchronously, so the test polls for the error dialog instead of
        // asserting straight after the click.
        waitUntil("the write error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The signature image could not be saved.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // After the failure the save button is enabled again and the activity is not finishing, so
        // the same drawn signature can be saved once more.
        assertTrue(save.isEnabled());
        assertFalse(sign.isFinishing());
        error.dismiss();
        // Deleting the blocking file lets the second save create the folder. The assertion fails
        // if the file had already gone.
        assertTrue(images.delete());

        save.performClick();

        DashboardActivity after = next(DashboardActivity.class);
        // Saving syncs at once; the synced copy then replaces the saved one's state in place.
        waitUntil("the report synced", () -> StandIns.backend.resources("inspection").size() == 1
                && sign.dashboardController.viewData().synchronizationState() == SynchronizationState.SYNCHRONIZED);
        // The dashboard shows a valid report when the warning message is hidden and the
        // active-report card is visible. Both conditions are polled together because the sync
        // updates the view asynchronously.
        waitUntil("the valid report", () -> after.findViewById(R.id.message).getVisibility() == View.GONE
                && after.findViewById(R.id.active_report_container).getVisibility() == View.VISIBLE);
        // The report card names the signer chosen on the sign screen, not the logged-in user.
        assertTrue(text(after.findViewById(R.id.item_inspection), R.id.truck_company).contains("Alex Martin"));
        // Every PNG under the files directory must contain at least one pixel that is not
        // transparent. storedImages fails first if no image was written at all.
        for (File png : storedImages()) {
            assertTrue("blank signature image " + png, hasInk(png));
        }

        // For Sam the report now needs his signature: the review screen offers it.
        chooseEmployee(after, "Sam Carter");
        // Switching the dashboard to the employee who has not signed turns the status into a
        // signature request and shows the bottom warning, which opens the review.
        waitUntil("the signature request", () ->
                "The inspection report must be signed".contentEquals(text(after, R.id.submessage))
                        && after.findViewById(R.id.bottom_warning).getVisibility() == View.VISIBLE);
        after.findViewById(R.id.bottom_warning).performClick();
        InspectionActivity review = next(InspectionActivity.class);
        TextView signButton = review.findViewById(R.id.bottom_warning);
        assertEquals("Sign", signButton.getText().toString());
        // Passes the whole recycler view as the signer row. findViewById returns the first match
        // in its children, so this reads the first signature row that is bound.
        View firstSigner = review.findViewById(R.id.inspector_recyclerview);
        assertEquals("Alex Martin", text(firstSigner, R.id.signature_employee_name));
        // The first signature carries the designated mark because the checkbox was checked before
        // saving.
        assertEquals(View.VISIBLE, firstSigner.findViewById(R.id.signature_designated).getVisibility());
        signButton.performClick();

        SignInspectionActivity coSign = next(SignInspectionActivity.class);
        assertEquals("Sam Carter", text(coSign.findViewById(R.id.employee), R.id.employe_name));
        // For a co-signature the designated option is hidden and the instruction becomes an
        // acknowledgement instead of a certification.
        assertEquals(View.GONE, coSign.findViewById(R.id.designated_inspector_container).getVisibility());
        assertTrue(text(coSign, R.id.signature_instruction).startsWith("By signing, I acknowledge"));
        draw(coSign);
        coSign.findViewById(R.id.action).performClick();

        DashboardActivity last = next(DashboardActivity.class);
        // Once both signatures exist, neither the message nor the signature request is shown.
        waitUntil("the co-signed report", () -> last.findViewById(R.id.message).getVisibility() == View.GONE
                && last.findViewById(R.id.bottom_warning).getVisibility() == View.GONE);
    }

    /** Draws a stroke across the pad with touch events, as a finger does. */
    private static void draw(Activity signScreen) {
        View pad = signScreen.findViewById(R.id.signature_pad);
        // Points are fractions of the pad's laid-out size, so the pad must already be measured;
        // with a zero size every point lands at the origin. On a 500 by 200 pad, for example, the
        // first point is (100, 100).
        float w = pad.getWidth();
        float h = pad.getHeight();
        long t = SystemClock.uptimeMillis();
        float[][] points = {{0.2f, 0.5f}, {0.4f, 0.3f}, {0.6f, 0.7f}, {0.8f, 0.4f}};
        for (int i = 0; i < points.length; i++) {
            // The first point presses, the last lifts and the ones between move, so four points
            // give DOWN, MOVE, MOVE, UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share the down time t and are spaced 20 ms apart, so they form one
            // gesture. The final 0 is the meta state.
            MotionEvent event = MotionEvent.obtain(t, t + 20L * i, action, w * points[i][0], h * points[i][1], 0);
            pad.dispatchTouchEvent(event);
            // dispatchTouchEvent has already handled the event synchronously, so it can go back to
            // MotionEvent's pool.
            event.recycle();
        }
        // Runs posted main-thread work so that whatever enables Save has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the employee choice from the screen's employee card and picks the named one. */
    private static void chooseEmployee(Activity screen, String name) {
        // The dashboard and the sign screen use different ids for their employee card.
        int card = screen instanceof DashboardActivity ? R.id.employee_item : R.id.employee;
        screen.findViewById(card).performClick();
        EmployeeActivity employees = next(EmployeeActivity.class);
        ViewGroup list = employees.findViewById(R.id.recyclerview);
        View row = null;
        // Only rows that are currently laid out as children are searched, so the name must be on
        // screen. A later match replaces an earlier one.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowName = list.getChildAt(i).findViewById(R.id.employe_name);
            if (rowName != null && name.contentEquals(rowName.getText())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull("no row for " + name, row);
        row.performClick();
        // Tapping a row finishes the employee screen with a result.
        assertTrue(employees.isFinishing());
        // Hands the result back to the calling screen by hand, with the employee screen's own
        // intent and result code and no data. The main looper then runs so the screen applies the
        // choice.
        shadowOf(screen).receiveResult(employees.getIntent(), shadowOf(employees).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails the test when no .png exists under the files directory, so the ink loop in the test
     * cannot pass with nothing to check.
     */
    private static List<File> storedImages() {
        List<File> pngs = new ArrayList<>();
        collectPngs(RuntimeEnvironment.getApplication().getFilesDir(), pngs);
        assertFalse("no signature image stored", pngs.isEmpty());
        return pngs;
    }

    /**
     * Depth-first walk. listFiles returns null for a plain file or a directory that cannot be
     * read, and that ends the branch.
     */
    private static void collectPngs(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectPngs(file, out);
            } else if (file.getName().endsWith(".png")) {
                out.add(file);
            }
        }
    }

    /**
     * Deletes the children before the directory itself, because File.delete removes only empty
     * directories. Results are ignored, so a missing path is a no-op.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    private static boolean hasInk(File png) throws IOException {
        byte[] bytes = Files.readAllBytes(png.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The top 8 bits of an ARGB pixel are its alpha. Any pixel with nonzero alpha
                // counts as ink, so a fully transparent image returns false.
                if ((bitmap.getPixel(x, y) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
