/*
 * Has no logic of its own. The private constructor blocks instances, and DiffResult hands a
 * computed diff to a SCRATCHListUpdateCallback.
 */
package com.dralanor.scratch.core.util;

import javax.annotation.Nonnull;

/**
 * Differences between two lists.
 */
public final class SCRATCHDiffUtil {

    private SCRATCHDiffUtil() {
    }

    /**
     * The result of comparing an old list with a new one.
     */
    public interface DiffResult {
        /**
         * Sends to the callback the update operations that turn the old list into the new one.
         */
        void dispatchUpdatesTo(@Nonnull SCRATCHListUpdateCallback updateCallback);
    }
}
