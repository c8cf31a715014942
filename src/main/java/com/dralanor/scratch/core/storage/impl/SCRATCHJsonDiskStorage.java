/*
 * Stores a JSON document as a UTF-8 file through SCRATCHLocalStorage, using the descriptor passed
 * to each call. Reading loads the whole file as text and parses it into a MinimalJsonRootNode.
 * Writing serializes the node with toString and hands the bytes to writeFile, so the file is
 * replaced whole.
 */
package com.dralanor.scratch.core.storage.impl;

import com.dralanor.scratch.core.SCRATCHCharsets;
import com.dralanor.scratch.core.io.SCRATCHByteArrayStreamWrapper;
import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps a JSON document in a UTF-8 file.
 */
public class SCRATCHJsonDiskStorage extends SCRATCHDiskStorage<SCRATCHJsonRootNode> {

    public SCRATCHJsonDiskStorage(SCRATCHLocalStorage localStorage) {
        super(localStorage);
    }

    public SCRATCHJsonDiskStorage(SCRATCHLocalStorage localStorage, SCRATCHFileDescriptor descriptor) {
        super(localStorage, descriptor);
    }

    /**
     * @throws IOException when the file is missing, unreadable or not valid JSON
     */
    @Override
    public SCRATCHJsonRootNode readContent(SCRATCHFileDescriptor fileDescriptor) throws IOException {
        // If the file is missing, readFile throws before the try, so there is no stream to close
        // yet.
        InputStream inputStream = localStorage.readFile(fileDescriptor);
        try {
            String content = IOUtils.toString(inputStream, SCRATCHCharsets.UTF_8);
            return new MinimalJsonRootNode(content);
        } catch (SCRATCHJsonParserException e) {
            // Parse failures become IOException carrying the file path, so callers handle one
            // exception type for missing, unreadable and malformed files.
            throw new IOException("Invalid JSON in " + fileDescriptor.getGeneratedFilePath(), e);
        } finally {
            // The stream is closed on every path, whether parsing succeeds or throws.
            SCRATCHIOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public boolean writeContent(SCRATCHJsonRootNode data, SCRATCHFileDescriptor fileDescriptor) {
        // The whole document is held in memory as one string and its bytes before it is written.
        SCRATCHByteArrayStreamWrapper content = new SCRATCHByteArrayStreamWrapper(data.toString(), SCRATCHCharsets.UTF_8);
        // writeFile closes the stream itself, and its boolean result is this method's result.
        return localStorage.writeFile(fileDescriptor, content.createInputStream());
    }
}
