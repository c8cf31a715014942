/*
 * Converts between bytes and standard Base64 text with '=' padding, using one 65-character table
 * in which the pad character has index 64. encode packs each three input bytes into four 6-bit
 * table lookups. decode reverses this, and uses the pad's index of 64 to tell how many bytes the
 * last group yields.
 */
package com.prirario.circle.core.utils;

import com.dralanor.scratch.core.SCRATCHBase64Utils;

public class Base64Impl implements SCRATCHBase64Utils {
    // Mapping table from 6-bit index to valid Base64 Ascii
    private static final String CODES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

    @Override
    public byte[] decode(String encoded) {
        // Input must come in whole four-character groups, padding included.
        if (encoded.length() % 4 != 0) {
            throw new IllegalArgumentException("Invalid base64 input");
        }
        // Output size is three bytes per group minus one per pad character: "QQ==" gives 3 - (4 -
        // 2) = 1 byte.
        final byte[] decoded = new byte[(encoded.length() * 3) / 4 - (encoded.indexOf('=') > 0 ? encoded.length() - encoded.indexOf('=') : 0)];
        final char[] base64 = encoded.toCharArray();
        final int[] valueOfChar = new int[4];

        int j = 0;
        for (int i = 0; i < base64.length; i += 4) {
            valueOfChar[0] = CODES.indexOf(base64[i]);
            valueOfChar[1] = CODES.indexOf(base64[i + 1]);
            valueOfChar[2] = CODES.indexOf(base64[i + 2]);
            valueOfChar[3] = CODES.indexOf(base64[i + 3]);

            decoded[j++] = (byte) ((valueOfChar[0] << 2) | valueOfChar[1] >> 4);

            // A pad character has index 64, so it ends the group early and fewer bytes are
            // written.
            if (valueOfChar[2] < 64) {
                decoded[j++] = (byte) ((valueOfChar[1] << 4) | (valueOfChar[2] >> 2));
                if (valueOfChar[3] < 64) {
                    decoded[j++] = (byte) ((valueOfChar[2] << 6) | (valueOfChar[3]));
                }
            }
        }
        return decoded;
    }

    @Override
    public String encode(byte[] input) {
        final StringBuilder encoded = new StringBuilder(input.length * 4 / 3);

        int i = 0;
        while (i < input.length) {
            // Example: byte 0x41 yields index 16, which is 'Q'. Its low two bits shifted up give
            // 16 again, and with no more bytes the result is "QQ==".
            encoded.append(CODES.charAt((input[i] & 0xFC) >> 2));
            int cusor = (input[i] & 0x03) << 4;
            if (i + 1 < input.length) {
                encoded.append(CODES.charAt(cusor | (input[i + 1] & 0xF0) >> 4));
                cusor = (input[i + 1] & 0x0F) << 2;
                if (i + 2 < input.length) {
                    encoded.append(CODES.charAt(cusor | (input[i + 2] & 0xC0) >> 6));
                    encoded.append(CODES.charAt(input[i + 2] & 0x3F));
                } else {
                    encoded.append(CODES.charAt(cusor));
                    encoded.append('=');
                }
            } else {
                encoded.append(CODES.charAt(cusor));
                encoded.append("==");
            }
            i += 3;
        }

        return encoded.toString();
    }
}
