/*
 * Static URL helper that decides whether a URL lacks an RFC 3986 scheme.
 */
package com.dralanor.scratch.core.http;

/**
 * URL helpers.
 */
public final class SCRATCHUrlUtils {

    private SCRATCHUrlUtils() {
    }

    /**
     * A URL is relative when it has no scheme ("http://host/a" is absolute, "/a" and "a" are
     * relative). A null URL counts as relative.
     */
    public static boolean isRelativeUrl(String url) {
        if (url == null) {
            return true;
        }

        int colon = url.indexOf(':');
        // No colon, or a colon in the first position, leaves no scheme; for example ":x" is
        // relative.
        if (colon <= 0) {
            return true;
        }

        // RFC 3986 scheme: a letter followed by letters, digits, '+', '-' or '.'.
        if (!Character.isLetter(url.charAt(0))) {
            return true;
        }
        for (int i = 1; i < colon; i++) {
            char c = url.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.') {
                // A character not allowed in a scheme before the colon makes the URL relative, as
                // in "a/b:c". Note that "localhost:8080" passes as a scheme and counts as
                // absolute.
                return true;
            }
        }
        return false;
    }
}
