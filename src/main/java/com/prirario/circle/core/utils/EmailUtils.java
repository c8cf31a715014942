/*
 * Validates a single email address against one fixed regular expression and holds no state.
 */
package com.prirario.circle.core.utils;

import java.util.regex.Pattern;

/**
 * Checks typed email addresses before they are sent to the backend.
 */
public final class EmailUtils {

    /**
     * One local part, an @, and a domain of at least two dot-separated labels, with no spaces.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    private EmailUtils() {
    }

    /**
     * False for null and for anything that is not one whole address (surrounding spaces are ignored).
     */
    public static boolean isEmailValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }
}
