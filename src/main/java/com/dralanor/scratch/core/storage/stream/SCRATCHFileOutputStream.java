/*
 * Opens a file for writing after first creating any missing folders above it.
 */
package com.dralanor.scratch.core.storage.stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * A FileOutputStream that first creates the missing parent folders of the file.
 */
public class SCRATCHFileOutputStream extends FileOutputStream {

    public SCRATCHFileOutputStream(File file) throws FileNotFoundException {
        // prepare runs before the superclass constructor opens the file, because the call to super
        // must be the first statement of a constructor.
        super(prepare(file));
    }

    private static File prepare(File file) {
        // getAbsoluteFile gives a bare name such as "out.txt" the working folder as its parent;
        // otherwise getParentFile would return null.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
