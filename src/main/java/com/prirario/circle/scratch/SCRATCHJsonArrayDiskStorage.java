/*
 * Writes JSON whose root is an array to local storage. The root-node override unwraps the array
 * and hands it to the array overload. That overload turns the array into its string form, encodes
 * it as UTF-8 and streams it into the file named by the descriptor.
 */
package com.prirario.circle.scratch;

import com.dralanor.scratch.core.io.SCRATCHByteArrayStreamWrapper;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.impl.SCRATCHJsonDiskStorage;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SCRATCHJsonArrayDiskStorage extends SCRATCHJsonDiskStorage {

    public SCRATCHJsonArrayDiskStorage(SCRATCHLocalStorage localStorage) {
        super(localStorage);
    }

    @Override
    public boolean writeContent(SCRATCHJsonRootNode rootNode, SCRATCHFileDescriptor fileDescriptor) {
       return writeContent(rootNode.getArray(), fileDescriptor);
    }

    public boolean writeContent(SCRATCHJsonArray rootNode, SCRATCHFileDescriptor fileDescriptor) {
        String content = rootNode.toString();
        // The string is wrapped as bytes so local storage can read it as an ordinary input stream.
        SCRATCHByteArrayStreamWrapper byteStream = new SCRATCHByteArrayStreamWrapper(content, StandardCharsets.UTF_8);
        InputStream inputStream = byteStream.createInputStream();
        // The boolean result is whatever the local storage write reports, with no check added
        // here.
        return localStorage.writeFile(fileDescriptor, inputStream);
    }
}
