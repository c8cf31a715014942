/*
 * Normalises text for search matching. NFD decomposition splits letters such as "é" into "e" plus
 * a combining mark, and the pattern deletes such marks. searchString also lower-cases the result,
 * so "Été" becomes "ete".
 */
package com.prirario.circle.core.utils;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class SearchUtils {
    private static final Pattern STRIP_ACCENTS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    public static String stripAccents(String value) {
        if (value == null) {
            return null;
        }

        String normalized = Normalizer.normalize(value, Normalizer.Form.NFD);
        return STRIP_ACCENTS_PATTERN.matcher(normalized).replaceAll("");
    }

    public static String searchString(String value) {
        if (value == null) {
            return null;
        }
        return stripAccents(value).toLowerCase();
    }
}
