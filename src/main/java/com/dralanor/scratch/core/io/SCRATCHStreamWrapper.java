package com.dralanor.scratch.core.io;

import java.io.InputStream;

/**
 * A source of data that can be read as a stream, possibly several times.
 */
public interface SCRATCHStreamWrapper {

    /**
     * @return a new stream over the data, to be closed by the reader
     */
    InputStream createInputStream();
}
