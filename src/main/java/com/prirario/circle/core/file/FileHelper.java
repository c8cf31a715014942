/*
 * Maps user IDs and image URLs to paths under a base data directory, creating directories when
 * they are missing. getImageFile calls extractFileNameFromUrl and then getImagesDir, which calls
 * getUserDir. So asking for an image file creates base/userId/images if it does not exist yet.
 */
package com.prirario.circle.core.file;

import java.io.File;

public class FileHelper {

    private final File baseDataDirFile;

    public FileHelper(String baseDataDir) {
        baseDataDirFile = new File(baseDataDir);
    }

    public File getUserDir(String userId) {
        File file = new File(baseDataDirFile, userId);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public File getImagesDir(String userId) {
        File file = new File(getUserDir(userId), "images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public String extractFileNameFromUrl(String url) {
        // The name keeps its slash: "x/y/b.png" gives "/b.png". A URL with no slash gives null.
        int indexOfSlah = url.lastIndexOf('/');
        if (indexOfSlah == -1) {
            return null;
        }
        return url.substring(indexOfSlah);
    }

    public File getImageFile(String userId, String url) {
        String filename = extractFileNameFromUrl(url);

        if (filename == null) {
            return null;
        }

        return new File(getImagesDir(userId), filename);
    }
}
