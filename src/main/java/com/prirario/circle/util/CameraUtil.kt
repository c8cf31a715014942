/*
 * Applies a photo file's EXIF orientation to a bitmap by building a Matrix and copying the pixels
 * through it. The path names the file whose tag is read, and the bitmap is expected to hold that
 * file's decoded pixels. Without a path, or for an orientation not handled below, the bitmap comes
 * back unchanged.
 */
package com.prirario.circle.util

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface

/**
 * Turns a camera picture upright: the camera writes the pixels as the sensor sees them and records the
 * rotation or mirroring in the file's EXIF orientation, which a decoded bitmap no longer carries.
 */
object CameraUtil {

    /**
     * Returns the bitmap rotated or flipped as the EXIF orientation of the file at [path] says, or the
     * bitmap itself when the orientation is normal or unknown.
     */
    fun modifyOrientation(bitmap: Bitmap, path: String?): Bitmap {
        if (path == null) {
            return bitmap
        }
        // A missing tag reads as ORIENTATION_NORMAL; ExifInterface throws IOException when the
        // file cannot be read.
        val orientation = ExifInterface(path).getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            // A scale of -1 on one axis mirrors the image across the other, e.g. x becomes -x for
            // the horizontal flip.
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.preScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.preScale(1f, -1f)
            else -> return bitmap
        }
        // Filtering smooths the resampled pixels. A 90 or 270 rotation swaps the sides, e.g.
        // 4000x3000 becomes 3000x4000, and createBitmap shifts the result back into view.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
