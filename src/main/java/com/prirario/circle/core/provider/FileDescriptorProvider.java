package com.prirario.circle.core.provider;

import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;

/**
 * Where the core's cache files live on the device.
 */
public interface FileDescriptorProvider {

    /**
     * The file of report email requests that could not be sent yet.
     */
    SCRATCHFileDescriptor reportsEmailListCacheFileDescriptor();
}
