/*
 * Finds an HTTP header value by name regardless of letter case by scanning every entry of the
 * given map.
 */
package com.prirario.circle.core.utils;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * HTTP header lookups: header names are case-insensitive, but the maps that hold them are not.
 */
public final class SCRATCHHeadersUtils {

    private SCRATCHHeadersUtils() {
    }

    /**
     * The value of the first header whose name equals key whatever its letter case, or null when the
     * map is null or holds no such header.
     */
    @Nullable
    public static String getNullableCaseInsensitiveKey(@Nullable Map<String, String> headers, String key) {
        if (headers == null) {
            return null;
        }
        // This is a linear scan. If the map holds names that differ only in case, such as "Accept"
        // and "accept", the map's iteration order decides which value is returned.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Entries with a null name are skipped, and a null key matches nothing because
            // equalsIgnoreCase(null) returns false.
            if (header.getKey() != null && header.getKey().equalsIgnoreCase(key)) {
                return header.getValue();
            }
        }
        return null;
    }
}
