/*
 * Contract for file access through descriptors; the path a descriptor generates decides which file
 * each call touches.
 */
package com.dralanor.scratch.core.storage.internal;

import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the device's storage, named by file descriptors. Operations report failure by their
 * result rather than by throwing, except reading.
 */
public interface SCRATCHLocalStorage {

    /**
     * @return the file the descriptor names, whether or not it exists
     */
    File getGeneratedFile(SCRATCHFileDescriptor fileDescriptor);

    /**
     * SCRATCHHardwareLocalStorage answers true only for a regular file, not a folder.
     */
    boolean isFileExists(SCRATCHFileDescriptor fileDescriptor);

    /**
     * @return a stream over the file's content, to be closed by the reader
     * @throws IOException when the file is missing or unreadable
     */
    InputStream readFile(SCRATCHFileDescriptor fileDescriptor) throws IOException;

    /**
     * Replaces the file's content with the whole stream, creating missing folders. The stream is
     * closed.
     *
     * @return true when the content was written
     */
    boolean writeFile(SCRATCHFileDescriptor fileDescriptor, InputStream inputStream);

    /**
     * @return true when the file no longer exists
     */
    boolean deleteFile(SCRATCHFileDescriptor fileDescriptor);

    /**
     * In SCRATCHHardwareLocalStorage, this fails when the source is missing or the target already
     * exists, and creates the target's missing folders before renaming.
     */
    boolean moveFile(SCRATCHFileDescriptor oldFileDescriptor, SCRATCHFileDescriptor newFileDescriptor);

    /**
     * Moves the folder that holds the old descriptor's file to the folder of the new one.
     */
    boolean moveDirectory(SCRATCHFileDescriptor oldFileDescriptor, SCRATCHFileDescriptor newFileDescriptor);
}
