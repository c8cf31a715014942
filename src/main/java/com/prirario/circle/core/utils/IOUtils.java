package com.prirario.circle.core.utils;

import com.dralanor.scratch.core.io.SCRATCHIOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    /**
     * Copies byte by byte through buffers, then closes both streams, even on failure.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        final InputStream input = new BufferedInputStream(inputStream);
        final OutputStream output = new BufferedOutputStream(outputStream);
        try {
            int n = 0;
            while ((n = input.read()) != -1) {
                output.write(n);
            }
            output.flush();
        } finally {
            // The output buffer is flushed after the loop, so write errors reach the caller; both
            // streams are then closed here.
            SCRATCHIOUtils.closeQuietly(input);
            SCRATCHIOUtils.closeQuietly(output);
        }
    }
}
