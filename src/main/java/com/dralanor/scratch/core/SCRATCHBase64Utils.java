package com.dralanor.scratch.core;

/**
 * Base64 encoding and decoding, implemented by each platform.
 */
public interface SCRATCHBase64Utils {
    /**
     * @param encoded base64 text, padded
     * @return the decoded bytes
     */
    byte[] decode(String encoded);

    /**
     * @param input bytes to encode
     * @return the base64 text, padded
     */
    String encode(byte[] input);
}
