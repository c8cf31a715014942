// Stand-in for com.android.support:exifinterface 27.1.0, which no registry serves: Picasso 2.71828
// (FileRequestHandler) reads a file's orientation through this class. It hands on to the served
// androidx.exifinterface, which has the same API.
package android.support.media;

import java.io.IOException;

/**
 * Reads the Exif tags of a JPEG or raw image file.
 */
public class ExifInterface {
    private final androidx.exifinterface.media.ExifInterface mDelegate;

    /**
     * Reads the Exif tags of the image file at filename.
     *
     * @throws IOException when the file cannot be read
     */
    public ExifInterface(String filename) throws IOException {
        mDelegate = new androidx.exifinterface.media.ExifInterface(filename);
    }

    /**
     * The integer value of the tag, or defaultValue when the image has no such tag or its value is
     * not a number.
     */
    public int getAttributeInt(String tag, int defaultValue) {
        return mDelegate.getAttributeInt(tag, defaultValue);
    }
}
