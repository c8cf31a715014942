package com.dralanor.coffeeshop.picture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The library has no start of its own: it runs in a plain Application. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = CoffeeshopPictureTest.ShadowOsWithoutSeek.class)
public class CoffeeshopPictureTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void takesAPictureWithTheCameraAndStoresIt() throws Exception {
        CameraHelper.MediaPickerData picker = CameraHelper.createMediaPickerDataForCamera(app);
        Intent camera = picker.getIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/" + app.getPackageName(), row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));

        // The camera app writes its picture at the output uri and returns no data.
        byte[] jpeg = jpeg(400, 200);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(jpeg));
        Uri picture = CameraHelper.getImageUriFromData(app, null, picker);
        assertEquals(output, picture);

        Uri stored = new ImageStore(app).storeImage(picture);
        assertEquals("file", stored.getScheme());
        assertArrayEquals(jpeg, Files.readAllBytes(new File(stored.getPath()).toPath()));

        Bitmap thumbnail = PictureHelper.getThumbnail(app, stored);
        assertEquals(PictureHelper.THUMBNAIL_SIZE, thumbnail.getWidth());
        assertEquals(PictureHelper.THUMBNAIL_SIZE / 2, thumbnail.getHeight());
    }

    @Test
    public void theChooserOffersEachCameraAndAGalleryPickDropsThePendingCameraRow() throws Exception {
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);

        CameraHelper.MediaPickerData picker = CameraHelper.createMediaPickerData(app, "Pick a picture");
        Intent chooser = picker.getIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Parcelable[] cameras = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, cameras.length);
        Intent camera = (Intent) cameras[0];
        assertEquals("com.example.camera.Capture", camera.getComponent().getClassName());
        assertEquals(picker.getImageUri(), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        Uri picked = Uri.parse("content://com.example.gallery/images/5");
        assertEquals(picked, CameraHelper.getImageUriFromData(app, new Intent(Intent.ACTION_VIEW, picked), picker));
        assertEquals(picker.getImageUri(), resolver.getDeletedUris().get(0));

        // A camera that answers with inline data (or nothing) leaves the picture at the output uri.
        Intent inline = new Intent("inline-data", picked);
        assertEquals(picker.getImageUri(), CameraHelper.getImageUriFromData(app, inline, picker));

        CameraHelper.MediaPickerData cancelled = CameraHelper.createMediaPickerDataForCamera(app);
        CameraHelper.cancelMediaPickerData(app, cancelled);
        CameraHelper.cancelMediaPickerData(app, null);
        assertEquals(cancelled.getImageUri(), resolver.getDeletedUris().get(1));
    }

    @Test
    public void withoutStorageNoPictureCanBeTaken() {
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        try {
            CameraHelper.createMediaPickerDataForCamera(app);
            fail("a camera intent without output");
        } catch (MediaNotMountedException expected) {
        }
        try {
            CameraHelper.createMediaPickerData(app, "Pick a picture");
            fail("a chooser without output");
        } catch (MediaNotMountedException expected) {
        }
    }

    @Test
    public void theStoreKeepsStoredImagesAndPurgesWhenFull() throws Exception {
        ImageStore store = new ImageStore(app, 60000, 10);
        Uri first = store.storeImage(Uri.fromFile(file("first.jpg", jpeg(40, 20))));
        assertTrue(store.imageExists(first));
        assertEquals("an image already in the store is not copied again", first, store.storeImage(first));

        Uri second = store.storeImage(Uri.fromFile(file("second.jpg", jpeg(40, 20))));
        assertNotEquals(first, second);
        assertFalse("over the size limit the older images are purged", store.imageExists(first));
        assertTrue(store.imageExists(second));
    }

    @Test
    public void picturesAreTurnedUprightThenScaledOrCropped() throws Exception {
        File file = file("portrait.jpg", jpeg(400, 200));
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri uri = Uri.fromFile(file);

        ShadowCloseGuard.reset();
        assertEquals(90, PictureHelper.getPictureOrientation(app, uri));
        assertEquals("the descriptor read for the orientation is closed", 0, ShadowCloseGuard.getErrors().size());
        Bitmap medium = PictureHelper.getLargeThumbnail(app, uri);
        assertEquals(105, medium.getWidth());
        assertEquals(PictureHelper.LARGE_THUMBNAIL_SIZE, medium.getHeight());

        Bitmap cropped = PictureHelper.getCroppedImage(app, uri, 50, 30);
        assertEquals(50, cropped.getWidth());
        assertEquals(30, cropped.getHeight());

        assertNull("not an image", PictureHelper.getThumbnail(app, Uri.fromFile(file("text.jpg", "text".getBytes()))));
        assertEquals(4, PictureHelper.getPowerOfTwoForSampleRatio(5.7));
        assertEquals(1, PictureHelper.getPowerOfTwoForSampleRatio(0.5));
    }

    @Test
    public void fileNamesSizesAndTypesComeFromTheFileOrTheResolver() throws Exception {
        File file = file("IMG_1.jpg", jpeg(40, 20));
        Uri fileUri = Uri.fromFile(file);
        assertEquals("IMG_1.jpg", PictureHelper.extractFileName(app, fileUri));
        assertEquals(file.length(), PictureHelper.getImageSize(app, fileUri));
        assertEquals("image/jpeg", PictureHelper.getContentTypeFromUri(app, fileUri));
        assertFalse(PictureHelper.isExternal(fileUri));

        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        Uri gallery = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/7");
        assertTrue(PictureHelper.isExternal(gallery));
        ShadowCloseGuard.reset();
        assertEquals("IMG_7.png", PictureHelper.extractFileName(app, gallery));
        assertEquals(1234, PictureHelper.getImageSize(app, gallery));
        assertEquals("the cursors are closed", 0, ShadowCloseGuard.getErrors().size());
    }

    /**
     * Robolectric's file descriptors cannot be duplicated (Os.dup gives null), which ExifInterface does with seekable
     * ones: here they are not seekable, so ExifInterface reads them as a stream, as it does pipes on a device.
     */
    @Implements(Os.class)
    public static class ShadowOsWithoutSeek {
        @Implementation
        protected static long lseek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
            throw new ErrnoException("lseek", OsConstants.ESPIPE);
        }
    }

    /**
     * The media store of a device: rows are only added while external storage is mounted; row 7 is a png.
     */
    public static class DeviceMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? ContentUris.withAppendedId(uri, 1) : null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.SIZE.equals(projection[i]) ? 1234 : "/storage/emulated/0/DCIM/IMG_7.png";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private File file(String name, byte[] content) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    private static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
