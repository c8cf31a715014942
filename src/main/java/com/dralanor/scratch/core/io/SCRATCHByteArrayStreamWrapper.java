/*
 * Each createInputStream call puts a new ByteArrayInputStream over the same array, so several
 * readers can each read the data from the start.
 */
package com.dralanor.scratch.core.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Data held in memory; each stream starts again from the first byte.
 */
public class SCRATCHByteArrayStreamWrapper implements SCRATCHStreamWrapper {

    private final byte[] bytes;

    public SCRATCHByteArrayStreamWrapper(byte[] bytes) {
        // The array is stored as given and not copied, so changing it later changes what later
        // streams read.
        this.bytes = bytes;
    }

    /**
     * Holds the text encoded with the given charset.
     */
    public SCRATCHByteArrayStreamWrapper(String content, Charset charset) {
        this(content.getBytes(charset));
    }

    @Override
    public InputStream createInputStream() {
        return new ByteArrayInputStream(bytes);
    }
}
