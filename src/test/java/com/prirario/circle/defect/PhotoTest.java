/*
 * Drives the defect photo flow from start to finish under Robolectric. It logs in, walks from the
 * new-report screen through category and defect choice to the comment screen, then adds photos,
 * removes one and opens another full screen. takePhoto plays the camera's part: it writes a
 * landscape JPEG tagged with a 90-degree EXIF orientation into the file the screen asked for,
 * hands the chooser result back, and waits for the defect's picture list to grow.
 * waitWhileTimePasses moves the main looper's clock on each poll so delayed image loads can
 * finish. The photo list is read as laid-out RecyclerView children, so most checks wait rather
 * than assert at once.
 */
package com.prirario.circle.defect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.category.ChooseDefectCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Native graphics lets the app's bitmap decoding and rotation produce real pixels, which the 30x60
 * size check below relies on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppTest {

    @Test
    public void photosAreTakenTurnedUprightStoredShownRemovedAndOpened() throws IOException {

        // Android creates the manifest's providers when the app starts; Robolectric leaves that to the test.
        startFileProvider();
        // Each click starts the screen that the following next(...) call expects, so these lines
        // have to follow the app's navigation order.
        logInAndWaitForTheUsersTruck().findViewById(R.id.new_report_button).performClick();
        next(com.prirario.circle.inspection.NewInspectionActivity.class).findViewById(R.id.add_defect_button).performClick();
        tapRow(next(ChooseDefectCategoryActivity.class).findViewById(R.id.defect_category_recyclerview), "01. Brakes");
        tapRow(next(ChooseDefectActivity.class).findViewById(R.id.add_defect_recyclerview), "Brake pedal travel too long");
        CommentDefectActivity screen = next(CommentDefectActivity.class);
        RecyclerView photos = screen.findViewById(R.id.recyclerview);
        // With no photo yet, the list holds only the add tile, which is told apart by its visible
        // placeholder.
        waitUntil("the add tile", () -> photos.getChildCount() == 1);
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.placeholder).getVisibility());

        // The tile asks the camera for a picture into the app's file provider; the camera's picture
        // (landscape pixels, EXIF "rotate 90") comes back upright and stored with the defect.
        takePhoto(screen, photos, 1);
        // The stored URL is a file URI, so URI.create turns it back into the file the app wrote.
        File stored = new File(URI.create(screen.inspectionDefect.pictureUrls().get(0)));
        BufferedImage upright = ImageIO.read(stored);
        // The camera wrote 60 wide by 30 high with rotate-90. An upright copy swaps these to 30 by
        // 60, which shows the EXIF rotation was applied before storing.
        assertEquals(30, upright.getWidth());
        assertEquals(60, upright.getHeight());
        // One photo plus the add tile.
        assertEquals(2, photos.getAdapter().getItemCount());

        // At most three: the tile goes away with the third.
        takePhoto(screen, photos, 2);
        takePhoto(screen, photos, 3);
        // The count stays at 3 rather than 4 because the tile is dropped once three photos exist.
        assertEquals(3, photos.getAdapter().getItemCount());
        // A hidden placeholder on the third child means it is a photo, not the tile.
        waitUntil("three photos", () -> photos.getChildCount() == 3
                && photos.getChildAt(2).findViewById(R.id.placeholder).getVisibility() == View.GONE);

        // Removing one takes it off the defect and brings the tile back.
        String kept = screen.inspectionDefect.pictureUrls().get(1);
        // Removing the first photo should shift the second one into index 0, which is why kept was
        // read from index 1.
        photos.getChildAt(0).findViewById(R.id.close).performClick();
        waitUntil("the removal", () -> screen.inspectionDefect.pictureUrls().size() == 2);
        assertEquals(kept, screen.inspectionDefect.pictureUrls().get(0));
        // Two photos plus the returned tile make three children, and the last one shows its
        // placeholder.
        waitUntil("the tile back", () -> photos.getChildCount() == 3
                && photos.getChildAt(2).findViewById(R.id.placeholder).getVisibility() == View.VISIBLE);

        // A photo opens full screen.
        photos.getChildAt(0).performClick();
        FullScreenPhotoDefectActivity full = next(FullScreenPhotoDefectActivity.class);
        // The intent carries the picture URL unchanged, the same string that is stored on the
        // defect.
        assertEquals(kept, full.getIntent().getStringExtra(FullScreenPhotoDefectActivity.IMAGE_PATH_KEY));
        ImageView image = full.findViewById(R.id.fullscreen_defect);
        // The drawable only arrives after the looper clock moves, so this uses waitWhileTimePasses
        // rather than waitUntil.
        waitWhileTimePasses("the full-screen photo", () -> image.getDrawable() != null);
    }

    /** Taps the add tile and answers the camera by writing a JPEG to the file the app asked for. */
    private static void takePhoto(CommentDefectActivity screen, RecyclerView photos, int count) throws IOException {
        // Every child is scanned and the last one with a visible placeholder is kept, because
        // photo tiles hide theirs.
        View tile = null;
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i).findViewById(R.id.placeholder).getVisibility() == View.VISIBLE) {
                tile = photos.getChildAt(i);
            }
        }
        assertNotNull("the add tile", tile);
        tile.performClick();
        // The shadow records the chooser started for a result instead of launching anything.
        // receiveResult below replies to this same intent.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(5681, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The camera intent is wrapped inside the chooser as EXTRA_INTENT.
        Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A content URI from the app's file provider, which exists only because startFileProvider
        // registered it at the start of the test.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.prirario.focuss", output.getAuthority());

        // The name of the screen's prepared file must match the URI's last segment, so the JPEG
        // lands where the app will read it.
        File file = new File(screen.pictureFileUtil.getFilePath());
        assertTrue(output.getLastPathSegment().equals(file.getName()));
        // Landscape pixels, 60 by 30. Only the EXIF tag added below marks the picture as portrait.
        BufferedImage sensor = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            ImageIO.write(sensor, "jpg", out);
        }
        // EXIF is added after the JPEG is written and closed, because ExifInterface rewrites the
        // existing file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The reply carries no data intent, because with EXTRA_OUTPUT the camera's result is the
        // file itself.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // count is the expected number of pictures after this shot: 1, 2 or 3 in this test.
        waitWhileTimePasses("photo " + count, () -> screen.inspectionDefect.pictureUrls().size() == count);
    }

    /** waitUntil, with the clock moving on: Picasso delivers its results in batches after a delay. */
    private static void waitWhileTimePasses(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each poll advances the main looper by 50 ms and runs whatever came due, then
            // rechecks the condition for as long as waitUntil keeps polling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
