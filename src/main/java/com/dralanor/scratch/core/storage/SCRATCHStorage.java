/*
 * One stored item: its content is read, written and cleared as a whole, under the base path
 * getBasePath returns.
 */
package com.dralanor.scratch.core.storage;

import java.io.IOException;

/**
 * Content of type T kept in one place of the device's storage.
 */
public interface SCRATCHStorage<T> {

    /**
     * Removes the content.
     *
     * @return true when it was removed
     */
    boolean clear();

    /**
     * The folder under which this storage keeps its content.
     */
    String getBasePath();

    /**
     * @throws IOException when the content is missing or unreadable
     */
    T readContent() throws IOException;

    /**
     * @return true when the content was written
     */
    boolean writeContent(T data);

    /**
     * @return the size of the stored content in bytes, 0 when there is none
     */
    long length();
}
