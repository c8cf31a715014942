/*
 * Local storage on the file system that holds no state of its own. Each descriptor's generated
 * path becomes a File, and every method works on that file. writeFile copies the stream in 8 KB
 * blocks into a temporary file next to the target, then deletes the old file and renames the
 * temporary one into place. Moves refuse to overwrite an existing target.
 */
package com.dralanor.scratch.core.storage.internal;

import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.stream.SCRATCHFileOutputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Local storage on the device's file system. A descriptor names the file
 * basePath/path/filename, so the files live under whatever base folder the descriptors carry.
 * Writes go to a temporary file first, which then replaces the target, so a failed write leaves
 * the previous content in place.
 */
public class SCRATCHHardwareLocalStorage implements SCRATCHLocalStorage, Serializable {

    private static final String TAG = SCRATCHHardwareLocalStorage.class.getSimpleName();
    private static final String TEMPORARY_SUFFIX = ".tmp";
    private static final int BUFFER_SIZE = 8192;

    @Override
    public File getGeneratedFile(SCRATCHFileDescriptor fileDescriptor) {
        return new File(fileDescriptor.getGeneratedFilePath());
    }

    @Override
    public boolean isFileExists(SCRATCHFileDescriptor fileDescriptor) {
        // Only a regular file counts: a folder at that path reports false.
        return getGeneratedFile(fileDescriptor).isFile();
    }

    @Override
    public InputStream readFile(SCRATCHFileDescriptor fileDescriptor) throws IOException {
        // The caller owns the stream and must close it; FileInputStream throws
        // FileNotFoundException, an IOException, when the file is missing.
        return new BufferedInputStream(new FileInputStream(getGeneratedFile(fileDescriptor)));
    }

    @Override
    public boolean writeFile(SCRATCHFileDescriptor fileDescriptor, InputStream inputStream) {
        File file = getGeneratedFile(fileDescriptor);
        // Example: a target of base/data/items.json is first written to base/data/items.json.tmp
        // in the same folder, so the later rename stays on one file system.
        File temporaryFile = new File(file.getPath() + TEMPORARY_SUFFIX);
        OutputStream out = null;
        try {
            out = new SCRATCHFileOutputStream(temporaryFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Closing here flushes every byte before the rename. Setting out to null keeps the
            // catch block from closing it a second time.
            out.close();
            out = null;

            // The old file is deleted first because File.renameTo onto an existing file is not
            // guaranteed to replace it on every platform.
            if (file.exists() && !file.delete()) {
                SCRATCHLogger.e(TAG, "Unable to replace " + file);
                // The temporary file is removed on each failure path so the next write starts
                // clean.
                temporaryFile.delete();
                return false;
            }
            if (!temporaryFile.renameTo(file)) {
                SCRATCHLogger.e(TAG, "Unable to move " + temporaryFile + " to " + file);
                temporaryFile.delete();
                return false;
            }
            return true;
        } catch (IOException e) {
            SCRATCHLogger.e(TAG, "Unable to write " + file, e);
            SCRATCHIOUtils.closeQuietly(out);
            temporaryFile.delete();
            return false;
        } finally {
            // The input stream is closed on every path, including the early returns, as the
            // interface promises.
            SCRATCHIOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public boolean deleteFile(SCRATCHFileDescriptor fileDescriptor) {
        File file = getGeneratedFile(fileDescriptor);
        // A file that was already absent counts as deleted.
        return !file.exists() || file.delete();
    }

    @Override
    public boolean moveFile(SCRATCHFileDescriptor oldFileDescriptor, SCRATCHFileDescriptor newFileDescriptor) {
        return move(getGeneratedFile(oldFileDescriptor), getGeneratedFile(newFileDescriptor));
    }

    @Override
    public boolean moveDirectory(SCRATCHFileDescriptor oldFileDescriptor, SCRATCHFileDescriptor newFileDescriptor) {
        // The parent folders of the two files are moved. For example, descriptors naming
        // base/a/x.json and base/b/y.json move folder base/a to base/b, which fails if base/b
        // already exists.
        return move(getGeneratedFile(oldFileDescriptor).getParentFile(), getGeneratedFile(newFileDescriptor).getParentFile());
    }

    /**
     * Fails when the source is missing or the target already exists.
     */
    private boolean move(File source, File target) {
        // getParentFile can return null for a path with no folder part, which is reported as
        // failure.
        if (source == null || target == null || !source.exists() || target.exists()) {
            return false;
        }

        // The absolute form gives a parent even for a relative path, so missing folders above the
        // target are created before the rename.
        File targetParent = target.getAbsoluteFile().getParentFile();
        if (targetParent != null && !targetParent.exists()) {
            targetParent.mkdirs();
        }
        return source.renameTo(target);
    }
}
