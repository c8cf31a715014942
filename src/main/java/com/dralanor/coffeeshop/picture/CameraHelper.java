/*
 * Builds the intents that let a user take a photo or pick an image, and maps the result back to
 * one image uri. Both factory methods first reserve an output uri through
 * PictureHelper.getOutputMediaUri and keep it with the intent in a MediaPickerData. When the
 * activity result arrives, that same MediaPickerData must be passed to getImageUriFromData or
 * cancelMediaPickerData. On Android Q and later the reserved uri is a MediaStore row created in
 * advance, so it is deleted when the user picks from the gallery or cancels.
 */
package com.dralanor.coffeeshop.picture;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.dralanor.coffeeshop.util.SerializableUri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Includes various camera helpers
 *
 */
public class CameraHelper {

    /**
     * Pairs the launch intent with the reserved output uri; the intent is transient, so after
     * deserialization only the uri survives and getIntent returns null.
     */
    public static class MediaPickerData implements Serializable {
        private final transient Intent intent;
        private final SerializableUri imageUri;

        public MediaPickerData(final Intent intent, final Uri imageUri) {
            this.intent = intent;
            this.imageUri = new SerializableUri(imageUri);
        }

        /**
         * Inner usage only
         *
         * @return the picture output uri
         */
        Uri getImageUri() {
            return imageUri.toUri();
        }

        public Intent getIntent() {
            return intent;
        }
    }

    /**
     * Creates media picker
     *
     * @return media picker
     */
    public static MediaPickerData createMediaPickerDataForCamera(final Context context) throws MediaNotMountedException {
        final Uri imageUri = getOutputMediaFileOrThrow(context);
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        return new MediaPickerData(intent, imageUri);
    }

    public static MediaPickerData createMediaPickerData(final Context context, final String imagePickerTitle) throws MediaNotMountedException {
        final Uri imageUri = getOutputMediaFileOrThrow(context);
        final List<Intent> cameraIntents = new ArrayList<>();
        if (null != imageUri) {
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // One explicit intent per installed camera activity, each carrying the same output
            // uri, so whichever camera the user chooses gets the reserved location.
            for (final ResolveInfo res : context.getPackageManager().queryIntentActivities(captureIntent, 0)) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);

                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                cameraIntents.add(intent);
            }
        }

        final Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        selectIntent.setType("image/*");
        selectIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());

        // The chooser offers the gallery picker as its main target and lists the camera intents as
        // extra initial entries.
        final Intent intent = Intent.createChooser(selectIntent, imagePickerTitle);
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));

        return new MediaPickerData(intent, imageUri);
    }

    /**
     * Returns if intent is camera
     */
    public static boolean isCamera(final Intent data) {
        // A null intent or one with no data uri counts as a camera result, so the reserved output
        // uri is used instead.
        return null == data || null == data.getData() || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction())
                || "inline-data".equals(data.getAction());
    }

    /**
     * Returns the image uri from camera or gallery
     */
    public static Uri getImageUriFromData(final Context context, final Intent intent, final MediaPickerData mediaPickerData) {
        // For a gallery pick the reserved camera uri is no longer needed and is deleted before the
        // picked uri is returned; intent is non-null here because isCamera treats null as a camera
        // result.
        if (!isCamera(intent)) {
            deletePendingImageIfRequired(context, mediaPickerData);
            return intent.getData();
        } else {
            return mediaPickerData.getImageUri();
        }
    }

    /**
     * Deletes the pending camera output image, if any
     */
    public static void cancelMediaPickerData(final Context context, final MediaPickerData mediaPickerData) {
        if (null == mediaPickerData) {
            return;
        }

        deletePendingImageIfRequired(context, mediaPickerData);
    }

    private static void deletePendingImageIfRequired(final Context context, final MediaPickerData mediaPickerData) {
        final Uri imageUri = mediaPickerData.getImageUri();
        // Only on Q and later, where the uri came from a MediaStore insert; on older versions it
        // is a file uri and nothing is deleted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageUri != null) {
            context.getContentResolver().delete(imageUri, null, null);
        }
    }

    private static Uri getOutputMediaFileOrThrow(final Context context) throws MediaNotMountedException {
        final Uri output = PictureHelper.getOutputMediaUri(context);
        // Turns a null uri, such as from a failed MediaStore insert, into the checked exception,
        // so callers never get a null output uri.
        if (output == null) {
            throw new MediaNotMountedException("filesDir is null");
        }
        return output;
    }
}
