/*
 * Percent-decodes a string. Plain characters are copied as they are. Each run of valid %XX escapes
 * is collected into a byte buffer, which is decoded as UTF-8 in one go.
 */
package com.dralanor.scratch.core.http;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Decodes %XX sequences as UTF-8. A '+' is kept as it is, and a '%' not followed by two hex digits
 * is left unchanged.
 */
public class SCRATCHURIDecoder {

    /**
     * @return the decoded string, or null for a null input
     */
    public String decode(String source) {
        if (source == null || source.indexOf('%') < 0) {
            // A null input, or one with no '%', is returned as the same instance without copying.
            return source;
        }

        StringBuilder sb = new StringBuilder(source.length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        while (i < source.length()) {
            char c = source.charAt(i);
            // The check i + 2 < length makes sure both hex digits exist. A trailing "%4", or
            // "%zz", falls through and is copied as it is.
            if (c == '%' && i + 2 < source.length() && isHex(source.charAt(i + 1)) && isHex(source.charAt(i + 2))) {
                // Consecutive escapes are gathered so multi-byte UTF-8 characters decode as one.
                bytes.reset();
                while (i + 2 < source.length() && source.charAt(i) == '%' && isHex(source.charAt(i + 1)) && isHex(source.charAt(i + 2))) {
                    // Two hex digits make one byte; for example "%C3" gives 12*16+3 = 195.
                    bytes.write((Character.digit(source.charAt(i + 1), 16) << 4) + Character.digit(source.charAt(i + 2), 16));
                    i += 3;
                }
                // For example "%C3%A9" collects the bytes 195 and 169 and yields "é". Bytes that
                // are not valid UTF-8 become the replacement character.
                sb.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
