/*
 * Static null-tolerant string checks, plus a defaulting helper and a separator join; each Not
 * variant simply negates its counterpart.
 */
package com.dralanor.scratch.core;

import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Null-safe string helpers.
 */
public final class SCRATCHStringUtils {

    private SCRATCHStringUtils() {
    }

    /**
     * @return true when the text is null or has no character
     */
    public static boolean isNullOrEmpty(@Nullable CharSequence text) {
        // Checks length only, so " " is not empty, while isBlank counts it as blank.
        return text == null || text.length() == 0;
    }

    /**
     * @return true when the text has at least one character
     */
    public static boolean isNotEmpty(@Nullable CharSequence text) {
        return !isNullOrEmpty(text);
    }

    /**
     * @return true when the text is null, empty or only made of whitespace
     */
    public static boolean isBlank(@Nullable CharSequence text) {
        if (text == null) {
            return true;
        }
        // Returns at the first non-whitespace character; an empty text never enters the loop and
        // counts as blank.
        for (int i = 0; i < text.length(); i++) {
            // Character.isWhitespace covers spaces, tabs and line breaks, but not the non-breaking
            // space U+00A0, so a text of only that character is not blank.
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true when the text has at least one character that is not whitespace
     */
    public static boolean isNotBlank(@Nullable CharSequence text) {
        return !isBlank(text);
    }

    /**
     * @return the text, or the empty string when it is null
     */
    @Nonnull
    public static String defaultString(@Nullable String text) {
        return text == null ? "" : text;
    }

    /**
     * Joins the string values of the items with the separator between them; a null item gives "null".
     */
    @Nonnull
    public static String join(Iterable<?> items, String separator) {
        // Puts separators only between items, so [a, b] with ", " gives "a, b" and empty input
        // gives "".
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = items.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }
}
