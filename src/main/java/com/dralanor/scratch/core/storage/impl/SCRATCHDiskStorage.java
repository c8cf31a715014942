package com.dralanor.scratch.core.storage.impl;

import com.dralanor.scratch.core.storage.SCRATCHStorage;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Binds a storage to one default descriptor. The no-argument methods delegate to overloads that
 * take a descriptor, which can also be used for other files.
 */
public abstract class SCRATCHDiskStorage<T> implements SCRATCHStorage<T>, Serializable {

    private final SCRATCHFileDescriptor descriptor;
    protected final SCRATCHLocalStorage localStorage;

    /**
     * @param localStorage local storage instance
     */
    public SCRATCHDiskStorage(SCRATCHLocalStorage localStorage) {
        // The descriptor is null here, so the no-argument methods pass null to their overloads;
        // getBasePath() then throws NullPointerException.
        this(localStorage, null);
    }

    /**
     * @param localStorage local storage instance
     * @param descriptor   descriptor for the storage associated this storage instance
     */
    public SCRATCHDiskStorage(SCRATCHLocalStorage localStorage, SCRATCHFileDescriptor descriptor) {
        this.localStorage = localStorage;
        this.descriptor = descriptor;
    }

    // SCRATCHStorage implementation

    @Override
    public boolean clear() {
        return clear(descriptor);
    }

    @Override
    public String getBasePath() {
        return getBasePath(descriptor);
    }

    @Override
    public T readContent() throws IOException {
        return readContent(descriptor);
    }

    @Override
    public boolean writeContent(T data) {
        return writeContent(data, descriptor);
    }

    @Override
    public long length() {
        return length(descriptor);
    }

    // SCRATCHDiskStorage specific implementation

    public boolean clear(SCRATCHFileDescriptor fileDescriptor) {
        return localStorage.deleteFile(fileDescriptor);
    }

    public String getBasePath(SCRATCHFileDescriptor fileDescriptor) {
        // Returns the descriptor's base path.
        return fileDescriptor.getBasePath();
    }

    /**
     * Content reader implementation
     *
     * @return the storage content
     * @throws IOException when data is not readable
     */
    public abstract T readContent(SCRATCHFileDescriptor fileDescriptor) throws IOException;

    /**
     * Content writing implementation
     *
     * @param data           the data to be written
     * @param fileDescriptor the descriptor of the file to write to
     */
    public abstract boolean writeContent(T data, SCRATCHFileDescriptor fileDescriptor);

    public long length(SCRATCHFileDescriptor fileDescriptor) {
        // File.length returns 0 when the file does not exist, so a missing file and an empty one
        // look the same.
        File file = localStorage.getGeneratedFile(fileDescriptor);
        return file.length();
    }

    public boolean moveFile(SCRATCHFileDescriptor oldFileDescriptor, SCRATCHFileDescriptor newFileDescriptor) {
        return localStorage.moveFile(oldFileDescriptor, newFileDescriptor);
    }

    public boolean moveDirectory(SCRATCHFileDescriptor oldFileDescriptor, SCRATCHFileDescriptor newFileDescriptor) {
        return localStorage.moveDirectory(oldFileDescriptor, newFileDescriptor);
    }

    public boolean isFileExists(SCRATCHFileDescriptor fileDescriptor) {
        return localStorage.isFileExists(fileDescriptor);
    }

    public SCRATCHFileDescriptor getDescriptor() {
        return descriptor;
    }
}
