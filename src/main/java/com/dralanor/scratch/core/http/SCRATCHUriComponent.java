/*
 * Each constant overrides isAllowed with its own character set, built from the shared RFC 3986
 * helpers. A path segment allows pchar. A query allows pchar plus '/' and '?'. A parameter allows
 * the query set minus '&', '=' and '+'.
 */
package com.dralanor.scratch.core.http;

/**
 * The parts of a URI a string can be encoded for (RFC 3986). Each part leaves its own set of
 * characters as they are and percent-encodes all others.
 */
public enum SCRATCHUriComponent {
    /**
     * One segment of a path: unreserved characters, sub-delimiters, ':' and '@'. A '/' is encoded.
     */
    PATH_SEGMENT {
        @Override
        boolean isAllowed(char c) {
            return isPchar(c);
        }
    },
    /**
     * A whole query string: path characters plus '/' and '?'.
     */
    QUERY {
        @Override
        boolean isAllowed(char c) {
            return isPchar(c) || c == '/' || c == '?';
        }
    },
    /**
     * A name or value inside a query string: as QUERY, but '&', '=' and '+' are encoded so they
     * cannot split or change the parameter.
     */
    QUERY_PARAM {
        @Override
        boolean isAllowed(char c) {
            // Reuses QUERY's set and removes three sub-delimiters, so for example "a=b&c" becomes
            // "a%3Db%26c".
            return QUERY.isAllowed(c) && c != '&' && c != '=' && c != '+';
        }
    };

    abstract boolean isAllowed(char c);

    private static boolean isUnreserved(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                || c == '-' || c == '.' || c == '_' || c == '~';
    }

    private static boolean isSubDelimiter(char c) {
        return c == '!' || c == '$' || c == '&' || c == '\'' || c == '(' || c == ')'
                || c == '*' || c == '+' || c == ',' || c == ';' || c == '=';
    }

    private static boolean isPchar(char c) {
        // Every test here is an ASCII range or an ASCII character, so any non-ASCII character is
        // always encoded.
        return isUnreserved(c) || isSubDelimiter(c) || c == ':' || c == '@';
    }
}
