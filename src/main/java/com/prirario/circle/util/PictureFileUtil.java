package com.prirario.circle.util;

import android.net.Uri;

/**
 * Remembers where the photo being taken is written: the file path (for its EXIF orientation) and the
 * content URI handed to the camera (for loading it back). One instance lives in AndroidScope, so the
 * values survive from the camera request to its result.
 */
public class PictureFileUtil {

    private String filePath;
    private Uri fileUri;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }
}
