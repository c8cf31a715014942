/*
 * A single null-aware equality helper; when the first argument is non-null, the result is whatever
 * its equals method returns.
 */
package com.dralanor.scratch.core;

import javax.annotation.Nullable;

/**
 * Null-safe object helpers.
 */
public final class SCRATCHObjectUtils {

    private SCRATCHObjectUtils() {
    }

    /**
     * @return true when both objects are null, or when they are equal
     */
    public static boolean nullSafeObjectEquals(@Nullable Object first, @Nullable Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
