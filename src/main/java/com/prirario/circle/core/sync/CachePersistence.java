package com.prirario.circle.core.sync;

import java.io.IOException;

public interface CachePersistence {

    // Returns false if there was an error loading the data.
    boolean loadCache(String userId);

    /**
     * Writes the whole cache for the given user, and throws IOException when the write fails.
     */
    void persistCache(String userId) throws IOException;
}
