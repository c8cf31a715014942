/*
 * Builds the descriptor of the report email cache file from the base directory given at
 * construction plus the path and file name constants, with a new descriptor on each call.
 */
package com.prirario.circle.core.provider;

import com.prirario.circle.core.Const;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;

/**
 * Lays the cache files out under the app's data folder.
 */
public class FileDescriptorProviderImpl implements FileDescriptorProvider {

    /**
     * Stored as given, with no check for null.
     */
    private final String baseDataDir;

    public FileDescriptorProviderImpl(String baseDataDir) {
        this.baseDataDir = baseDataDir;
    }

    @Override
    public SCRATCHFileDescriptor reportsEmailListCacheFileDescriptor() {
        return new SCRATCHFileDescriptor(baseDataDir, Const.CACHE_EMAIL_LIST_PATH, Const.CACHE_EMAIL_LIST_FILE_NAME);
    }
}
