package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.SCRATCHStringUtils;

/**
 * Immutable URI split into raw string parts. The port stays text and is never parsed or
 * range-checked.
 */
public class SCRATCHUri {
    /**
     * Create a cross-platform URL by parsing the given string.
     * <p>
     * This method understand the following URI format:
     * scheme://host:port/path?query#fragment
     * <p>
     * Any component can be rejected if the string is invalid
     *
     * @param uri URI to parse
     * @return cross-platform URL
     */
    public static SCRATCHUri createFromString(String uri) {
        int startIndex = 0;
        String scheme = null;
        String host = null;
        String port = null;
        String path = uri;
        String queryString = null;
        String fragment = null;

        // Lookup scheme://
        int separatorIndex = uri.indexOf(SCHEME_SEPARATOR);

        // If we found a "://" pattern in the string (and there is no "?" before it)
        // Example:
        //   - "http://localhost:80/path1/pat2"  -> scheme will be "http"
        //   - "localhost:80/path1/pat2?q=hello" -> scheme will not be found
        //   - "/path1/pat2?q=hello"             -> scheme will not be found
        if ((separatorIndex >= 0) && !uri.substring(0, separatorIndex).contains(QUERY_SEPARATOR)) {
            scheme = uri.substring(0, separatorIndex);
            startIndex = separatorIndex + SCHEME_SEPARATOR.length();

            // Lookup the first /
            String uriRemainder = uri.substring(startIndex);
            separatorIndex = uriRemainder.indexOf(HOST_SEPARATOR);

            // There is a HOST_SEPARATOR
            // Examples:
            //   - "http://localhost:80/"     -> host_with_port will be "localhost:80"
            //   - "http://localhost:80/path" -> host_with_port will be "localhost:80"
            //   - "http://localhost:80"      -> host_with_port will be "localhost:80"
            //   - "localhost:80"             -> host_with_port will not be found
            //   - "localhost:80/path"        -> host_with_port will not be found
            //   - "/path"                    -> host_with_port will not be found
            String host_with_port;

            // There is an HOST_SEPARATOR
            // Examples:
            //   - "http://localhost:80/"     -> remainder will be "/"
            //   - "http://localhost:80/path" -> remainder will be "/path"
            if (separatorIndex >= 0) {
                host_with_port = uriRemainder.substring(0, separatorIndex);
                path = uriRemainder.substring(separatorIndex);
            } else {
                host_with_port = uriRemainder;
                path = null;
            }

            // There is a PORT_SEPARATOR
            // Example: "http://localhost:80
            int portSeparatorIndex = host_with_port.indexOf(PORT_SEPARATOR);
            if (portSeparatorIndex >= 0) {
                port = host_with_port.substring(portSeparatorIndex + 1);
                host = host_with_port.substring(0, portSeparatorIndex);
            } else {
                host = host_with_port;
            }
        }

        if (path != null) {
            // Lookup the fragment of the URI
            int fragmentIndex = path.indexOf(FRAGMENT_SEPARATOR);
            // The fragment is cut before the query is looked up, so a "?" inside the fragment is
            // not taken as a query. "/p?a#b?c" gives query "a" and fragment "b?c".
            if (fragmentIndex >= 0) {
                fragment = path.substring(fragmentIndex + FRAGMENT_SEPARATOR.length());
                path = path.substring(0, fragmentIndex);
            }

            // Lookup the querystring part of the URI
            int queryIndex = path.indexOf(QUERY_SEPARATOR);
            if (queryIndex >= 0) {
                queryString = path.substring(queryIndex + QUERY_SEPARATOR.length());
                path = path.substring(0, queryIndex);
            }
        }

        // Decode path
        SCRATCHURIDecoder uriDecoder = new SCRATCHURIDecoder();
        // Only the path is decoded. The query and fragment stay as they were written.
        path = uriDecoder.decode(path);

        // Every empty component becomes null, so the getters never return "".
        return new SCRATCHUri(
                nullIfEmpty(scheme),
                nullIfEmpty(host),
                nullIfEmpty(port),
                nullIfEmpty(path),
                nullIfEmpty(queryString),
                nullIfEmpty(fragment)
        );
    }

    private static String nullIfEmpty(String value) {
        if (value != null && value.isEmpty()) {
            return null;
        }

        return value;
    }

    public SCRATCHUri(String scheme, String host, String port, String path, String query, String fragment) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.path = path;
        this.query = query;
        this.fragment = fragment;

        // Without this, toString would join host and path with no "/". For example host "h" and
        // path "p" would come out as "hp".
        if ((scheme != null || host != null || port != null) && path != null && !path.startsWith("/")) {
            throw new IllegalUrlException("Relative path are illegal when using scheme, host or port");
        }
    }

    private final String scheme;
    private final String host;
    private final String port;
    private final String path;
    private final String query;
    private final String fragment;

    private static final String FRAGMENT_SEPARATOR = "#";
    private static final String HOST_SEPARATOR = "/";
    private static final String PATH_DELIMITER = "/";
    private static final String PORT_SEPARATOR = ":";
    private static final String QUERY_SEPARATOR = "?";
    private static final String SCHEME_SEPARATOR = "://";

    public String scheme() {
        return scheme;
    }

    public String host() {
        return host;
    }

    public String port() {
        return port;
    }

    public String path() {
        return path;
    }

    public String query() {
        return query;
    }

    public String fragment() {
        return fragment;
    }

    public static class IllegalUrlException extends RuntimeException {
        public IllegalUrlException(String message) {
            super(message);
        }
    }

    @Override

    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (scheme != null) {
            append(sb, scheme);
            append(sb, SCHEME_SEPARATOR);
        }

        append(sb, host);

        if (port != null) {
            append(sb, PORT_SEPARATOR);
            append(sb, port.toString());
        }

        // Each segment is re-encoded after decoding. Any "/" that was encoded inside a segment was
        // already turned into a real "/" by decoding, so it now acts as a separator.
        append(sb, encodedPath());

        if (!SCRATCHStringUtils.isNullOrEmpty(query)) {
            append(sb, QUERY_SEPARATOR);
            append(sb, query);
        }

        if (!SCRATCHStringUtils.isNullOrEmpty(fragment)) {
            append(sb, FRAGMENT_SEPARATOR);
            append(sb, fragment);
        }

        return sb.toString();
    }

    private String encodedPath() {
        if (path == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // String.split drops trailing empty strings, so "/a/" re-encodes as "/a" and a path of
        // just "/" becomes "".
        String[] split = path.split(PATH_DELIMITER);
        int i = 0;
        for (String pathSegment : split) {
            if (i > 0) {
                sb.append(PATH_DELIMITER);
            }

            sb.append(SCRATCHURIEncoder.encode(pathSegment, SCRATCHUriComponent.PATH_SEGMENT));
            i++;
        }

        return sb.toString();
    }

    private void append(StringBuilder sb, String stuff) {
        if (stuff != null) {
            sb.append(stuff);
        }
    }

    public interface Factory {
        SCRATCHUri createFromString(String uri);
    }
}
