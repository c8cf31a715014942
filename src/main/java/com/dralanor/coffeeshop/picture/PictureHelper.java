package com.dralanor.coffeeshop.picture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Includes various picture helpers
 *
 */
public class PictureHelper {

    private static final String LOG_TAG = "PictureHelper";

    public static final int THUMBNAIL_SIZE = 100;
    /**
     * 100 + 110 = 210 pixels on the longer side.
     */
    public static final int LARGE_THUMBNAIL_SIZE = 100 + 110;
    private static final int MEDIUM_SIZE = 600;

    /**
     * Names have one-second resolution, so two outputs made in the same second share a name;
     * SimpleDateFormat is also not thread-safe when shared.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CANADA);
    private static final String OUTPUT_FILE_PREFIX = "IMG_";
    private static final String OUTPUT_FILE_EXTENSION = "jpg";

    /**
     * Get camera image output file uri
     *
     * @param context
     * @return the output file to send as output data for camera app
     * @throws MediaNotMountedException
     */
    public static Uri getOutputMediaUri(final Context context) throws MediaNotMountedException {
        final String outputFileName = OUTPUT_FILE_PREFIX + DATE_FORMATTER.format(new Date());

        // From Q, the output is a MediaStore row under Pictures/<package>; before Q it is a file
        // uri in the public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getOutputMediaUriForAndroidQAndLatest(context, outputFileName);
        } else {
            return getOutputMediaUriForOlderVersions(context, outputFileName);
        }
    }

    private static Uri getOutputMediaUriForAndroidQAndLatest(final Context context, final String outputFileName) {
        final String fileMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(OUTPUT_FILE_EXTENSION);

        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, outputFileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, fileMimeType);
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + context.getPackageName());

        // Returns null if the insert fails, which callers turn into MediaNotMountedException.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    private static Uri getOutputMediaUriForOlderVersions(final Context context, final String outputFileName) throws MediaNotMountedException {
        final File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        final String state = Environment.getExternalStorageState();
        // A failed mkdirs only throws when storage is not mounted; if mounted, it logs and still
        // returns a uri into the missing directory.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                if (!state.equals(Environment.MEDIA_MOUNTED)) {
                    throw new MediaNotMountedException(state);
                }

                Log.d(LOG_TAG, "Unable to create picture directory");
            }
        }

        return Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator + outputFileName + "." + OUTPUT_FILE_EXTENSION));
    }

    /**
     * @param context
     * @param imageUri
     * @return scaled thumbnail of the picture at {@code imageUri}
     * @throws IOException
     */
    public static Bitmap getThumbnail(final Context context, final Uri imageUri) throws IOException {
        return getScaledImage(context, imageUri, THUMBNAIL_SIZE);
    }

    /**
     * Ignores the size parameter and returns the same thumbnail as {@link #getThumbnail(Context, Uri)}.
     *
     * @param context
     * @param imageUri
     * @return scaled thumbnail of the picture at {@code imageUri}
     * @throws IOException
     */
    public static Bitmap getThumbnail(final Context context, final Uri imageUri, final int size) throws IOException {
        return getScaledImage(context, imageUri, THUMBNAIL_SIZE);
    }

    /**
     * @param context
     * @param imageUri
     * @return scaled large thumbnail of the picture at {@code imageUri}
     * @throws IOException
     */
    public static Bitmap getLargeThumbnail(final Context context, final Uri imageUri) throws IOException {
        return getScaledImage(context, imageUri, LARGE_THUMBNAIL_SIZE);
    }

    /**
     * @param context
     * @param imageUri
     * @return scaled medium size picture at {@code imageUri}
     * @throws IOException
     */
    public static Bitmap getMedium(final Context context, final Uri imageUri) throws IOException {
        return getScaledImage(context, imageUri, MEDIUM_SIZE);
    }

    public static String extractFileName(final Context context, final Uri uri) {
        String fileName = null;

        final String scheme = uri.getScheme();
        if (scheme == null || scheme.equals(ContentResolver.SCHEME_FILE)) {
            fileName = uri.getLastPathSegment();
        } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            final String[] projection = {MediaStore.Images.Media.DATA};
            final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // A missing or null DATA column leaves the file name null.
            if (cursor != null && cursor.getCount() != 0) {
                final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                final String data = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                if (data != null) {
                    fileName = Uri.parse(data).getLastPathSegment();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileName;
    }

    /**
     * Method that makes it possible to get bitmap despite bounds of maxSize param.
     * Method also applies rotation before applying scaling.
     *
     * @param context
     * @param uri
     * @param original bitmap
     * @param maxSize
     * @return new bitmap OR original bitmap if original bitmap didn't pass bounds.
     * @throws IOException
     */
    public static Bitmap rotateAndScaleBitmap(final Context context, final Uri uri, final Bitmap original, final int maxSize) throws IOException {
        final int orientation = getPictureOrientation(context, uri);

        final Matrix matrix = new Matrix();
        final int imageWidth = original.getWidth();
        final int imageHeight = original.getHeight();

        // Rotation is applied before scaling, and since ratio uses pre-rotation sizes, the longer
        // side still matches after a 90 or 270 degree turn.
        matrix.postRotate(orientation);

        float ratio = 1;
        final int biggerSize = Math.max(imageHeight, imageWidth);
        // Only shrinks; smaller images keep their size and are only rotated.
        if (biggerSize > maxSize) {
            ratio = maxSize / (float) biggerSize;
        }
        if (ratio < 1) {
            matrix.postScale(ratio, ratio);
        }

        // createBitmap always returns a new bitmap here, except when the matrix is identity, where
        // Android may hand back the original.
        return Bitmap.createBitmap(original, 0, 0, imageWidth, imageHeight, matrix, true);
    }

    public static Bitmap rotateBitmap(final Context context, final Uri uri, final Bitmap bitmap) throws IOException {
        final int orientation = getPictureOrientation(context, uri);

        if (orientation != 0) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            return bitmap;
        }
    }

    /**
     * @param context
     * @param uri
     * @return picture orientation, 0 if orientation could not be found in EXIF
     * @throws IOException
     */
    public static int getPictureOrientation(final Context context, final Uri uri) throws IOException {
        ExifInterface exif;
        // From N, the descriptor-based ExifInterface reads content uris; older versions only read
        // a file path, so content uris fail there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            try {
                exif = new ExifInterface(fileDescriptor.getFileDescriptor());
            } finally {
                fileDescriptor.close();
            }
        } else {
            final File imageFile = new File(uri.getPath());
            exif = new ExifInterface(imageFile.getAbsolutePath());
        }

        // A missing tag defaults to normal, 0 degrees; only an explicit undefined value falls back
        // to the MediaStore orientation column.
        final int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        int orientation = 0;
        // Flipped and transposed EXIF values are not handled and yield 0.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_UNDEFINED:
                final Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        orientation = (cursor.getInt(0));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                orientation = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = 270;
                break;
        }
        return orientation;
    }

    public static InputStream getInputStream(final Context context, final Uri imageUri) throws FileNotFoundException {
        if (imageUri.getScheme() != null && imageUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return context.getContentResolver().openInputStream(imageUri);
        } else {
            return new FileInputStream(imageUri.getPath());
        }
    }

    public static int getPowerOfTwoForSampleRatio(final double ratio) {
        // Rounds down to a power of two as BitmapFactory uses for inSampleSize, e.g. 5.7 to 4;
        // below 1 gives 0, mapped to 1.
        final int k = Integer.highestOneBit((int) Math.floor(ratio));
        return k == 0 ? 1 : k;
    }

    public static Bitmap getCroppedImage(final Context context, final Uri imageUri, final int width, final int height) throws IOException {
        InputStream is = getInputStream(context, imageUri);

        final BitmapFactory.Options dbo = new BitmapFactory.Options();

        // The first pass reads only the dimensions; the stream is used up, so the image is
        // reopened for the real decode.
        dbo.inJustDecodeBounds = true;
        dbo.inDither = true;
        dbo.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeStream(is, null, dbo);

        is.close();

        final int rotatedWidth = dbo.outWidth;
        final int rotatedHeight = dbo.outHeight;

        // -1 dimensions mean the data could not be decoded as an image, so null is returned.
        if (rotatedWidth == -1 || rotatedHeight == -1) {
            return null;
        }

        // Sizes are those of the stored pixels before EXIF rotation, so for rotated photos the
        // ratios are matched against the wrong axes.
        final double widthRatio = rotatedWidth / (float) width;
        final double heightRatio = rotatedHeight / (float) height;
        // The smaller ratio keeps both sides at least the target after sampling, so the later crop
        // never upscales because of sampling; at least 1 means no upsampling. E.g. 4000x3000 to
        // 200x200: min(20,15)=15 gives inSampleSize 8, 500x375.
        final double withPadding = Math.max(Math.min(widthRatio, heightRatio), 1);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getPowerOfTwoForSampleRatio(withPadding);
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        is = getInputStream(context, imageUri);

        final Bitmap unscaledBitmap = BitmapFactory.decodeStream(is, null, options);

        is.close();

        // Rotation comes before cropping so the crop uses the image as displayed.
        final Bitmap bitmap = rotateBitmap(context, imageUri, unscaledBitmap);

        return scaleCenterCrop(bitmap, width, height);
    }

    /**
     * Scales the bitmap so it covers the requested destination dimensions
     * and crops it around its center.
     *
     * @param sourceBitmap The bitmap to scale
     * @param dstWidth     Width of destination area
     * @param dstHeight    Height of destination area
     * @return Scaled and cropped bitmap
     */
    public static Bitmap scaleCenterCrop(final Bitmap sourceBitmap, final int dstWidth, final int dstHeight) {

        final int sourceWidth = sourceBitmap.getWidth();
        final int sourceHeight = sourceBitmap.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        final float xScale = (float) dstWidth / sourceWidth;
        final float yScale = (float) dstHeight / sourceHeight;
        // The larger factor makes the image cover the whole target, and the overflow is cropped
        // evenly off both sides. E.g. 400x200 to 100x100: scale 0.5, 200x100, left -50.
        final float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        final float scaledWidth = scale * sourceWidth;
        final float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size given by the parameters
        final float left = (dstWidth - scaledWidth) / 2;
        final float top = (dstHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        final RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        final Bitmap dest = Bitmap.createBitmap(dstWidth, dstHeight, sourceBitmap.getConfig());
        final Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(sourceBitmap, null, targetRect, null);

        return dest;
    }

    public static Bitmap getScaledImage(final Context context, final Uri imageUri, final int maxSize) throws IOException {
        InputStream is = getInputStream(context, imageUri);

        final BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        dbo.inDither = true;
        dbo.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeStream(is, null, dbo);
        is.close();

        final int rotatedWidth = dbo.outWidth;
        final int rotatedHeight = dbo.outHeight;

        if (rotatedWidth == -1 || rotatedHeight == -1) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        final int biggerSize = Math.max(rotatedHeight, rotatedWidth);
        double ratio = 1;

        if (biggerSize > maxSize) {
            // Integer division, e.g. 1000 / 600 = 1, so sampling is coarse; rotateAndScaleBitmap
            // then scales to maxSize exactly.
            ratio = biggerSize / maxSize;
        }

        options.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        is = getInputStream(context, imageUri);
        final Bitmap preScaledBitmap = BitmapFactory.decodeStream(is, null, options);

        is.close();

        return rotateAndScaleBitmap(context, imageUri, preScaledBitmap, maxSize);
    }

    /**
     * @param context
     * @param uri
     * @return image size or 0 if not known
     * @throws IOException
     */
    public static long getImageSize(final Context context, final Uri uri) throws IOException {
        long size = 0;
        final String scheme = uri.getScheme();
        if (scheme == null || scheme.equals(ContentResolver.SCHEME_FILE)) {
            final File file = new File(uri.getPath());
            // File.length() gives 0 for a missing file, matching the unknown-size result.
            size = file.length();
        } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            final String[] projection = {MediaStore.Images.Media.SIZE};
            final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                cursor.moveToFirst();
                size = cursor.getLong(columnIndex);
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return size;
    }

    public static String getContentTypeFromUri(final Context context, final Uri imageUri) {
        String imageType = context.getContentResolver().getType(imageUri);
        if (imageType == null) {
            final String filename = imageUri.toString();
            // Falls back to the uri's extension when the resolver reports no type; the result can
            // still be null.
            final String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
            if (extension != null) {
                imageType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }

        return imageType;
    }

    /**
     * @param uri
     * @return true if uri is from outside the application (files, gallery, etc.)
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isExternal(final Uri uri) {
        // Only content uris count as external; file uris and uris without a scheme do not.
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }
}
