/*
 * Produces temporary identifiers by prefixing "tmp" to the Base64 text of 16 SecureRandom bytes,
 * logging each one, and recognises them by that prefix alone.
 */
package com.prirario.circle.core.utils;

import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.security.SecureRandom;

public class IdGenerator {
    private static final String LOG_TAG = IdGenerator.class.getSimpleName();
    private static final String TMP_ID_PREFIX = "tmp";

    private final SCRATCHBase64Utils base64Utils;
    private final SecureRandom random = new SecureRandom();

    public IdGenerator(SCRATCHBase64Utils base64Utils) {
        this.base64Utils = base64Utils;
    }

    public String tempId() {
        final String tempId = TMP_ID_PREFIX + generateId();
        SCRATCHLogger.d(LOG_TAG, "new temp id: " + tempId);
        return tempId;
    }

    private String generateId() {
        // With Base64Impl as the encoder, 16 bytes give five full groups plus one leftover byte:
        // 24 characters ending in "==".
        final byte[] gen = new byte[16];
        random.nextBytes(gen);
        return base64Utils.encode(gen);
    }

    /**
     * Any string starting with "tmp" counts, whether it was generated here or not. A null id
     * throws NullPointerException.
     */
    public static final boolean isTempId(String id) {
        return id.startsWith(TMP_ID_PREFIX);
    }
}
