/*
 * Holds static helpers only; the private constructor means the class is never instantiated.
 */
package com.dralanor.scratch.core.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class SCRATCHIOUtils {

    private SCRATCHIOUtils() {
    }

    /**
     * Closes the stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        // The null check lets this run from a finally block on a stream that was never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing more can be done with a stream that fails to close.
            }
        }
    }
}
