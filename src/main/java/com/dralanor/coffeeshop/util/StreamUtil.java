/*
 * Copies one stream into another with Commons IO and takes ownership of both: the output is
 * flushed, then the output and the input are closed in that order, also when the copy throws.
 */
package com.dralanor.coffeeshop.util;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    private StreamUtil() {
    }

    /**
     * Copies everything the input holds into the output, then closes both, also when the copy
     * fails.
     *
     * @return the number of bytes copied
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        try (InputStream in = input; OutputStream out = output) {
            // copyLarge counts in a long, so copies larger than 2 GB still report their full size.
            long count = IOUtils.copyLarge(in, out);
            out.flush();
            return count;
        }
    }
}
