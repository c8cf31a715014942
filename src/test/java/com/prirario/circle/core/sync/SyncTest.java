package com.prirario.circle.core.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.prirario.circle.AppTest;
import com.prirario.circle.Gate;
import com.prirario.circle.R;
import com.prirario.circle.StandIns;
import com.prirario.circle.category.ChooseDefectCategoryActivity;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.defect.CustomDefectActivity;
import com.prirario.circle.employee.EmployeeActivity;
import com.prirario.circle.inspection.InspectionActivity;
import com.prirario.circle.inspection.NewInspectionActivity;
import com.prirario.circle.inspection.SignInspectionActivity;
import com.prirario.circle.AndroidScope;
import com.prirario.circle.util.PictureFileUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Sync: what is signed on the device reaches the backend (inspection, its new defect and its photo,
 * the signatures and their images), also when it was signed offline; a failed send turns the toolbar icon to error, its dialog tells why, and the item
 * goes out at the next sync; an item the backend refuses (403) is dropped, not sent again; a report whose
 * signature image can't be read holds back none after it, and the icon shows the error.
 */
public class SyncTest extends AppTest {

    /**
     * The path that the gate counts and overrides. It must equal the base URL set below plus the
     * resource name.
     */
    private static final String INSPECTION_PATH = "/circle_check/v1/inspection";
    private static Gate gate;

    /** The app talks to the stand-in backend through a gate that can answer a POST path with a status. */
    @BeforeClass
    public static void putGateInFront() throws IOException {
        gate = new Gate(StandIns.backend.root());
        System.setProperty("circle.baseUrl", gate.root() + "/circle_check/v1");
    }

    @Test
    public void savedInspectionsReachTheBackend() throws Exception {
        startFileProvider();
        DashboardActivity dashboard = logIn();
        // Waits for the start-up sync to settle before anything new is signed.
        waitUntil("the synchronized icon", () -> syncIcon(dashboard) == R.drawable.sync_ok);

        // An inspection with a custom defect and its photo, signed: all of it reaches the backend.
        dashboard.findViewById(R.id.new_report_button).performClick();
        next(NewInspectionActivity.class).findViewById(R.id.add_defect_button).performClick();
        ChooseDefectCategoryActivity categories = next(ChooseDefectCategoryActivity.class);
        RecyclerView categoryList = categories.findViewById(R.id.defect_category_recyclerview);
        waitUntil("the category list", () -> categoryList.findViewHolderForAdapterPosition(0) != null);
        // Position 0 is the entry for an unlisted defect, which leads to the custom defect screen
        // instead of a category.
        categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        CustomDefectActivity defect = next(CustomDefectActivity.class);
        ((EditText) defect.findViewById(R.id.description)).setText("Cracked mirror");
        defect.findViewById(R.id.severity_note).performClick();
        takePhoto(defect);
        defect.findViewById(R.id.action).performClick();
        DashboardActivity synced = signAndSave(next(NewInspectionActivity.class), "Depot A");

        // Waits on the defect count rather than the inspection count, because the checks below
        // need the stored defect.
        waitUntil("the defect on the backend", () -> StandIns.backend.resources("inspection_defect").size() == 1);
        JsonObject inspection = sent("Depot A");
        String signatureUrl = inspection.get("attributes").asObject().get("first_signature").asObject().getString("image_url", "");
        // Uploaded files are keyed by the last path segment of their URL. For example, a URL
        // ending in /abc.png must have "abc.png" among the backend files.
        assertTrue(signatureUrl, StandIns.backend.files().containsKey(signatureUrl.substring(signatureUrl.lastIndexOf('/') + 1)));
        JsonObject sentDefect = StandIns.backend.resources("inspection_defect").get(0);
        // The defect must point at the inspection id that the backend assigned, not at some local
        // id.
        assertEquals(inspection.getString("id", ""), sentDefect.get("relationships").asObject().get("inspection")
                .asObject().get("data").asObject().getString("id", null));
        assertEquals("Cracked mirror", sentDefect.get("attributes").asObject().get("defect_info").asObject()
                .getString("defect_description", null));
        JsonArray photoUrls = sentDefect.get("attributes").asObject().get("image_url").asArray();
        assertEquals(1, photoUrls.size());
        String photoUrl = photoUrls.get(0).asString();
        String photoName = photoUrl.substring(photoUrl.lastIndexOf('/') + 1);
        // Only one photo was taken, and its stored name starts with "defect-".
        assertTrue(photoUrl, photoName.startsWith("defect-") && StandIns.backend.files().containsKey(photoName));
        waitUntil("the synchronized icon", () -> syncIcon(synced) == R.drawable.sync_ok);

        // Another employee signs the report too: the extra signature and its image reach the backend.
        synced.findViewById(R.id.employee_item).performClick();
        EmployeeActivity employees = next(EmployeeActivity.class);
        RecyclerView employeeList = employees.findViewById(R.id.recyclerview);
        // Waiting for position 2 makes sure both rows that the loop reads are bound. The loop taps
        // whichever of rows 1 and 2 shows Alex Martin.
        waitUntil("the employee list", () -> employeeList.findViewHolderForAdapterPosition(2) != null);
        for (int i = 1; i <= 2; i++) {
            View row = employeeList.findViewHolderForAdapterPosition(i).itemView;
            if ("Alex Martin".contentEquals(((TextView) row.findViewById(R.id.employe_name)).getText())) {
                row.performClick();
            }
        }
        // Switching employees brings up the bar that asks the new employee to sign the previous
        // report.
        waitUntil("the sign previous report bar", () -> synced.findViewById(R.id.bottom_warning).isShown());
        synced.findViewById(R.id.bottom_warning).performClick();
        next(InspectionActivity.class).findViewById(R.id.bottom_warning).performClick();
        // The co-signer does not mark the designated inspector box, which keeps this a plain extra
        // signature.
        DashboardActivity cosigned = sign(next(SignInspectionActivity.class), false);
        // The extra signature is stored as a separate signature resource, while the first
        // signature travels inside the inspection.
        waitUntil("the signature on the backend", () -> StandIns.backend.resources("signature").size() == 1);
        JsonObject signature = StandIns.backend.resources("signature").get(0);
        assertEquals(inspection.getString("id", ""), signature.get("relationships").asObject().get("inspection")
                .asObject().get("data").asObject().getString("id", null));
        String cosignatureUrl = signature.get("attributes").asObject().getString("image_url", "");
        assertTrue(cosignatureUrl, StandIns.backend.files().containsKey(cosignatureUrl.substring(cosignatureUrl.lastIndexOf('/') + 1)));
        waitUntil("the synchronized icon", () -> syncIcon(cosigned) == R.drawable.sync_ok);

        // Offline: the icon says so and what is signed waits; back online, it is sent.
        ConnectivityManager connectivity = (ConnectivityManager) synced.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so that it can be restored after the offline section.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        setNetwork(connectivity, null);
        waitUntil("the offline icon", () -> syncIcon(cosigned) == R.drawable.sync_no_connection);
        DashboardActivity offline = signAndSave(newInspection(cosigned), "Depot O");
        waitUntil("the offline icon", () -> syncIcon(offline) == R.drawable.sync_no_connection);
        // No POST for Depot O shows that the signed report stayed on the device while offline.
        assertEquals(0, gate.posts(INSPECTION_PATH, "Depot O"));
        setNetwork(connectivity, network);
        // Two stored inspections means Depot A plus Depot O.
        waitUntil("the offline inspection on the backend", () -> StandIns.backend.resources("inspection").size() == 2);
        sent("Depot O");
        waitUntil("the synchronized icon", () -> syncIcon(offline) == R.drawable.sync_ok);

        // The backend fails: the icon shows the error, its dialog the reason; the next sync sends it.
        gate.answer(INSPECTION_PATH, 500);
        DashboardActivity failed = signAndSave(newInspection(offline), "Depot B");
        waitUntil("the error icon", () -> syncIcon(failed) == R.drawable.sync_impossible);
        // Clears earlier dialogs so that the latest dialog is the one this tap opens.
        ShadowDialog.reset();
        failed.findViewById(R.id.sync_status_icon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
        // The one item that could not be sent is Depot B.
        assertTrue(message, message.endsWith("1 item(s) could not be sent."));
        // Still two: the failed Depot B was not stored.
        assertEquals(2, StandIns.backend.resources("inspection").size());
        // Clears the override, so that POSTs reach the backend again.
        gate.answer(null, 0);
        DashboardActivity resent = signAndSave(newInspection(failed), "Depot C");
        // Four stored inspections: Depot B goes out again with the next sync alongside Depot C,
        // which makes 2 + 2.
        waitUntil("both inspections on the backend", () -> StandIns.backend.resources("inspection").size() == 4);
        sent("Depot B");
        sent("Depot C");
        waitUntil("the synchronized icon", () -> syncIcon(resent) == R.drawable.sync_ok);

        // The backend refuses (403): the sync succeeds and the refused inspection is not sent again.
        gate.answer(INSPECTION_PATH, 403);
        DashboardActivity refused = signAndSave(newInspection(resent), "Depot D");
        // The gate counted the refused POST once, and the backend stored nothing.
        waitUntil("the refusal", () -> gate.posts(INSPECTION_PATH, "Depot D") == 1);
        // A 403 still ends in the synchronized state, unlike the 500 above.
        waitUntil("the synchronized icon", () -> syncIcon(refused) == R.drawable.sync_ok);
        gate.answer(null, 0);
        DashboardActivity accepted = signAndSave(newInspection(refused), "Depot E");
        // Five stored inspections: Depot E is added to the earlier four, and the refused Depot D
        // is not among them.
        waitUntil("the next inspection on the backend", () -> StandIns.backend.resources("inspection").size() == 5);
        sent("Depot E");
        // Depot D was never posted a second time, even though a later sync ran for Depot E.
        assertEquals(1, gate.posts(INSPECTION_PATH, "Depot D"));

        // A report whose signature image can no longer be read: the report after it still goes out,
        // and the icon shows the error.
        setNetwork(connectivity, null);
        DashboardActivity unreadable = signAndSave(newInspection(accepted), "Depot F");
        DashboardController controller = AndroidScope.get().get(DashboardController.class);
        // Right after saving, Depot F is the active inspection. Its first-signature image URL
        // holds a local file path, and deleting that file makes the image unreadable.
        new File(Uri.parse(controller.viewData().activeInspection().firstSignature().imageUrl()).getPath()).delete();
        DashboardActivity next = signAndSave(newInspection(unreadable), "Depot G");
        setNetwork(connectivity, network);
        // Depot G still goes out, even though the unreadable Depot F is ahead of it.
        waitUntil("the next report on the backend", () -> gate.posts(INSPECTION_PATH, "Depot G") == 1);
        waitUntil("the error icon", () -> syncIcon(next) == R.drawable.sync_impossible);
        // Depot F is never posted.
        assertEquals(0, gate.posts(INSPECTION_PATH, "Depot F"));
    }

    /** Taps the add tile and answers the camera by writing a JPEG to the file the app asked for. */
    private static void takePhoto(CustomDefectActivity defect) throws Exception {
        RecyclerView photos = defect.findViewById(R.id.recyclerview);
        // Before any photo the list holds only the add tile.
        waitUntil("the add tile", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        // The intent the app started for the camera. It is handed back below as its result.
        Intent camera = nextStartedIntent();
        // The app chose this file path before starting the camera. Writing a 60 by 30 JPEG there
        // plays the part of the camera app.
        File file = new File(AndroidScope.get().get(PictureFileUtil.class).getFilePath());
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // A null data intent with RESULT_OK means the app has to read the picture from the file it
        // chose.
        shadowOf(defect).receiveResult(camera, Activity.RESULT_OK, null);
        // Picasso delivers its results in batches after a delay: the clock moves on while waiting.
        waitUntil("the photo", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Two items: the photo and the add tile.
            return photos.getAdapter().getItemCount() == 2;
        });
    }

    /**
     * Setting the shadowed network alone goes unnoticed, and only the connectivity broadcast makes
     * the app react. A null network means offline.
     */
    private static void setNetwork(ConnectivityManager connectivity, NetworkInfo network) {
        shadowOf(connectivity).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static NewInspectionActivity newInspection(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.new_report_button).performClick();
        return next(NewInspectionActivity.class);
    }

    /** Types the location, signs on the pad and saves; returns the dashboard the app goes back to. */
    private static DashboardActivity signAndSave(NewInspectionActivity newInspection, String location) {
        ((EditText) newInspection.findViewById(R.id.location)).setText(location);
        // The sign button is polled, since it is not usable the moment the location text is set.
        waitUntil("the sign button", () -> newInspection.findViewById(R.id.bottom_warning).isEnabled());
        newInspection.findViewById(R.id.bottom_warning).performClick();
        // The report's own signer signs as the designated inspector.
        return sign(next(SignInspectionActivity.class), true);
    }

    /** Draws on the pad, marks the designated inspector if asked, and saves. */
    private static DashboardActivity sign(SignInspectionActivity sign, boolean designated) {
        draw(sign.findViewById(R.id.signature_pad));
        if (designated) {
            sign.findViewById(R.id.designated_inspector).performClick();
        }
        sign.findViewById(R.id.action).performClick();
        return next(DashboardActivity.class);
    }

    /** The inspection the backend holds for this location (exactly one). */
    private static JsonObject sent(String location) {
        List<JsonObject> found = StandIns.backend.resources("inspection").stream()
                .filter(i -> location.equals(i.get("attributes").asObject().getString("location", null)))
                .collect(Collectors.toList());
        // Fails, with the location as the message, when the backend holds none or several
        // inspections for it.
        assertEquals(location, 1, found.size());
        return found.get(0);
    }

    /**
     * Sends one down, five moves and one up that share a single down time, so the pad sees one
     * stroke from (10,10) to (110,85). For example, the third move lands at (70,55) at t+30.
     */
    private static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 20, 10 + i * 15, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 110, 85, 0));
    }
}
