/*
 * Percent-encodes a string for one URI part. It asks the part which characters may stay and writes
 * the UTF-8 bytes of every other character as uppercase %XX.
 */
package com.dralanor.scratch.core.http;

import java.nio.charset.StandardCharsets;

/**
 * Percent-encodes strings for one part of a URI. Characters outside the part's allowed set are
 * written as the %XX form of their UTF-8 bytes; a space becomes "%20".
 */
public final class SCRATCHURIEncoder {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private SCRATCHURIEncoder() {
    }

    /**
     * @return the encoded string, or null for a null input
     */
    public static String encode(String source, SCRATCHUriComponent uriComponent) {
        if (source == null) {
            return null;
        }

        // The builder is created only at the first character that needs encoding, so a string that
        // needs none is returned as the same instance.
        StringBuilder sb = null;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (uriComponent.isAllowed(c)) {
                if (sb != null) {
                    sb.append(c);
                }
                continue;
            }

            if (sb == null) {
                sb = new StringBuilder(source.length() + 16);
                // Copies the allowed prefix that was skipped before the builder existed.
                sb.append(source, 0, i);
            }

            // A surrogate pair is encoded as one code point, so an emoji gives its 4 UTF-8 bytes.
            int end = i + 1;
            if (Character.isHighSurrogate(c) && end < source.length() && Character.isLowSurrogate(source.charAt(end))) {
                end++;
            }
            for (byte b : source.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                sb.append('%');
                // b is a signed byte, so the mask keeps only one nibble after the sign-extending
                // shift. For example 'é' gives the bytes -61 and -87, which are written as %C3%A9.
                sb.append(HEX_DIGITS[(b >> 4) & 0xF]);
                sb.append(HEX_DIGITS[b & 0xF]);
            }
            // Steps past a low surrogate consumed with its pair; the loop's own increment then
            // moves to the next character.
            i = end - 1;
        }

        return sb == null ? source : sb.toString();
    }
}
