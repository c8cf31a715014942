/*
 * Copies images into a private app directory under random UUID names and returns file uris for the
 * copies. storeImage skips the copy when a file named by the uri's last path segment already
 * exists there, so passing back a uri it returned earlier yields that same uri. Before each new
 * copy, if the directory is over the size limit, purgeOlderFiles(0) clears it; purgeOlderFiles can
 * also be called directly with a ttl in milliseconds.
 */
package com.dralanor.coffeeshop.picture;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.dralanor.coffeeshop.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class ImageStore {

    /**
     * Defaults: 5 * 60 * 1000 = 300,000 ms, and 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private static final int CACHE_EXPIRATION = 5 * 60 * 1000;
    private static final int CACHE_MAX_SIZE = 20 * 1024 * 1024; // 20 MB

    private final Application context;
    private final File cacheDir;
    private int cacheExpiration = CACHE_EXPIRATION;
    private int cacheMaxSize = CACHE_MAX_SIZE;

    /**
     * Delegates to set context and cacheDir, then replaces both defaults.
     */
    public ImageStore(final Application context, final int cacheExpiration, final int cacheMaxSize) {
        this(context);
        this.cacheExpiration = cacheExpiration;
        this.cacheMaxSize = cacheMaxSize;
    }

    public ImageStore(final Application context) {
        this.context = context;
        cacheDir = new File(context.getDir("imagecache", Context.MODE_PRIVATE), "imagestore");
    }

    /**
     * Store image at {@code originalUri} inside image store directory.
     *
     * @param originalUri of image to store
     * @return stored image uri
     * @throws IOException
     */
    public Uri storeImage(final Uri originalUri) throws IOException {
        checkDirs();

        // Matches on file name only: any uri whose last segment names an existing file in cacheDir
        // is returned unchanged.
        if (imageExists(originalUri)) {
            return originalUri;
        }

        // The size check runs before the copy, so the new file can push the directory over the
        // limit until the next call.
        if (isCacheSizeBusted()) {
            purgeOlderFiles(0);
        }

        final String newFileName = UUID.randomUUID().toString();
        final File newFile = new File(cacheDir, newFileName);
        StreamUtil.copy(getInputStream(context, originalUri), new FileOutputStream(newFile));

        return Uri.fromFile(newFile);
    }

    public boolean imageExists(final Uri uri) {
        final String segment = uri.getLastPathSegment();
        return new File(cacheDir, segment).exists();
    }


    private boolean isCacheSizeBusted() {
        return FileUtils.sizeOfDirectory(cacheDir) > cacheMaxSize;
    }

    private List<File> listFiles() {
        // Creates the directory first so listFiles has a directory to read.
        checkDirs();
        return Arrays.asList(cacheDir.listFiles());
    }

    public void purgeOlderFiles(final long ttl) {
        // With ttl 0 a file is deleted when its time is earlier than now, which removes every file
        // written before this call.
        for (final File f : listFiles()) {
            final Long creationDate = getCreationDate(f);
            if (creationDate != null) {
                if (isExpired(creationDate, ttl)) {
                    f.delete();
                }
            }
        }
    }

    private static InputStream getInputStream(final Context context, final Uri imageUri) throws FileNotFoundException {
        // Content uris open through the content resolver; any other uri, including one with no
        // scheme, is read as a plain file path.
        if (imageUri.getScheme() != null && imageUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return context.getContentResolver().openInputStream(imageUri);
        } else {
            return new FileInputStream(imageUri.getPath());
        }
    }

    private boolean isExpired(final Long creationDate, final long ttl) {
        final long now = new Date().getTime();
        return creationDate < (now - ttl);
    }

    /**
     * UUID names do not parse as longs, so the file's last modified time is used for them.
     */
    private Long getCreationDate(final File f) {
        // Strips an extension, so 12345.png parses to 12345; UUID names hold no dot, fail to parse
        // and fall back to lastModified.
        String name = f.getName();
        final int ext = name.lastIndexOf(".");
        if (ext > 0)
            name = name.substring(0, ext);
        try {
            return Long.parseLong(name);
        } catch (final NumberFormatException nfe) {
            return f.lastModified();
        }
    }

    private void checkDirs() {
        cacheDir.mkdirs();
    }

}
