/*
 * A thin static facade that forwards each call unchanged to the same-named method of Apache
 * commons-io, so callers import only this class. The private constructor means it is never
 * instantiated.
 */
package com.dralanor.org.apache.commons.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The stream helpers gohttp uses, handed on to Apache commons-io.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Reads the stream to its end. It is not closed.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        return org.apache.commons.io.IOUtils.toByteArray(input);
    }

    /**
     * Copies the whole input to the output; neither stream is closed.
     *
     * @return the number of bytes copied, or -1 if above Integer.MAX_VALUE
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        // Delegates to the int-returning commons-io copy: a stream larger than Integer.MAX_VALUE
        // bytes is still copied in full, and only the returned count becomes -1.
        return org.apache.commons.io.IOUtils.copy(input, output);
    }

    /**
     * Closes the stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        org.apache.commons.io.IOUtils.closeQuietly(closeable);
    }
}
