/*
 * Parses a URI or string into an optional scheme, a list of path segments and a map of query
 * parameters, and rebuilds a string from them with getPersistableString. The URI's host is stored
 * as the first path segment, so hosts and paths are handled alike when matching or slicing routes.
 * Query values are kept unescaped in the map and are escaped again only on output. Routes can also
 * be built directly, or through Builder, from segments and parameters, and equality compares the
 * scheme, segments and parameters.
 */
package com.dralanor.scratch.core.route;

import com.dralanor.scratch.core.SCRATCHJoiner;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.http.SCRATCHURIDecoder;
import com.dralanor.scratch.core.http.SCRATCHURIEncoder;
import com.dralanor.scratch.core.http.SCRATCHUriComponent;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SCRATCHRoute implements Serializable {

    @Nullable
    private String scheme;
    @Nonnull
    private final List<String> pathSegments = new ArrayList<String>();
    /**
     * Values are normally held unescaped; getEscapedParams escapes them only when a string is
     * produced.
     */
    @Nonnull
    private final Map<String, String> params = new HashMap<String, String>();


    public SCRATCHRoute() {
    }

    /**
     * Null leaves the route empty. A string that does not look encoded has its query values
     * escaped first, so characters such as spaces in values do not make URI.create throw;
     * getQueryParams then decodes them back.
     */
    public SCRATCHRoute(String relativeUri) {
        if (relativeUri == null) {
            return;
        }

        if (!isEncoded(relativeUri)) {
            relativeUri = encodeQueryParams(relativeUri);
        }

        initializeWithUri(URI.create(relativeUri));
    }

    public SCRATCHRoute(URI uri) {
        initializeWithUri(uri);
    }

    public SCRATCHRoute(List<String> pathSSegments, Map<String, String> params) {
        pathSegments.addAll(pathSSegments);
        this.params.putAll(params);
    }

    private void initializeWithUri(URI uri) {
        scheme = uri.getScheme();

        if (uri.getHost() != null) {
            pathSegments.add(uri.getHost());
        }
        if (uri.getPath() != null) {
            String path = uri.getPath();
            if (path.startsWith("/")) {
                path = path.replaceFirst("/", "");
            }
            pathSegments.addAll(Arrays.asList(path.split("/")));
        }

        params.putAll(getQueryParams(uri.toString()));
    }

    public String getPersistableString() {
        String path = SCRATCHJoiner.on("/").join(pathSegments);
        String query = paramsToString(getEscapedParams(params));
        // The scheme prefix appears only when a scheme is set, and "?" only when there is a query;
        // parameter order follows the HashMap, not the order they were added.
        return (hasScheme() ? scheme + "://" : "") + path + (!SCRATCHStringUtils.isNullOrEmpty(query) ? "?" + query : "");
    }

    private String paramsToString(Map<String, String> params) {
        return SCRATCHJoiner.on("&")
                .withKeyValueSeparator("=")
                .join(params);
    }

    private static Map<String, String> getEscapedParams(Map<String, String> params) {

        Map<String, String> newParams = new HashMap<String, String>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            String newValue = SCRATCHURIEncoder.encode(param.getValue(), SCRATCHUriComponent.QUERY_PARAM);
            newParams.put(param.getKey(), newValue);
        }

        return newParams;
    }

    public boolean hasScheme() {
        return !SCRATCHStringUtils.isNullOrEmpty(scheme);
    }

    /**
     * The constructor copies the sublist and the params, so the new route shares no collection
     * with this one. A start at or past the segment count gives a route with no segments.
     */
    public SCRATCHRoute getSubRoute(int start) {
        List<String> subPathSegment;
        if (start < pathSegments.size()) {
            subPathSegment = pathSegments.subList(start, pathSegments.size());
        } else {
            subPathSegment = new ArrayList<String>();
        }
        return new SCRATCHRoute(subPathSegment, params);
    }

    public String getParam(String paramName) {
        return params.get(paramName);
    }

    public void addParam(String paramName, String paramValue) {
        params.put(paramName, paramValue);
    }

    /**
     * An empty route matches any segment.
     */
    public boolean startsWith(String pathSegment) {
        return pathSegments.isEmpty() || pathSegments.get(0).equals(pathSegment);
    }

    /**
     * Returns the segment right after the first match, e.g. [users, 42, edit] with "users" gives
     * "42"; null when there is no match or the match is the last segment.
     */
    public String getPathSegment(String pathSegment) {
        boolean found = false;
        for (String s : pathSegments) {
            if (found) {
                return s;
            } else if (pathSegment.equals(s)) {
                found = true;
            }
        }

        return null;
    }

    public String getFirstSegment() {
        return pathSegments.isEmpty() ? null : pathSegments.get(0);
    }

    /**
     * Keys are never decoded, and values are decoded only when the whole string looks encoded. A
     * parameter with no "=" gets an empty value, and a repeated key keeps its last value, so
     * "a?x=1&y&x=2" gives {x=2, y=""}.
     */
    public static Map<String, String> getQueryParams(String relativeUri) {
        boolean encoded = isEncoded(relativeUri);
        Map<String, String> queryParams = new HashMap<String, String>();

        String[] split = relativeUri.split("\\?");

        if (split.length > 1) {
            String[] params = split[1].split("&");
            for (String param : params) {
                String[] keyAndValue = param.split("=");

                String key = keyAndValue[0];
                String value = "";
                if (keyAndValue.length > 1) {
                    value = keyAndValue[1];
                }

                if (encoded) {
                    value = new SCRATCHURIDecoder().decode(value);
                }

                queryParams.put(key, value);
            }
        }

        return queryParams;
    }

    @Override
    public String toString() {
        return "Route{" +
                "pathSegments=" + pathSegments +
                ", params=" + params +
                '}';
    }

    public void addPathSegment(String pathSegment) {
        pathSegments.add(pathSegment);
    }

    /**
     * Only the values are escaped; the part before the first "?" and the parameter keys are left
     * as they were.
     */
    @Nonnull
    private String encodeQueryParams(@Nonnull String relativeUri) {
        if (!relativeUri.contains("?")) {
            return relativeUri;
        }

        final String urlWithoutQueryParams = relativeUri.substring(0, relativeUri.indexOf("?"));
        return urlWithoutQueryParams + "?" + paramsToString(getEscapedParams(getQueryParams(relativeUri)));
    }

    /**
     * A string counts as encoded when decoding changes its length, e.g. a percent escape that
     * becomes one character.
     */
    private static boolean isEncoded(String relativeUri) {
        if (SCRATCHStringUtils.isNullOrEmpty(relativeUri)) {
            return false;
        }
        String decode = new SCRATCHURIDecoder().decode(relativeUri);
        return (decode != null && decode.length() != relativeUri.length());
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<String> pathSegments = new ArrayList<String>();
        private final Map<String, String> params = new HashMap<String, String>();

        public Builder addPathSegment(String pathSegment) {
            pathSegments.add(pathSegment);
            return this;
        }

        public Builder addParam(String paramName, String paramValue) {
            params.put(paramName, paramValue);
            return this;
        }

        /**
         * The route copies these collections, so one builder can build several independent routes.
         */
        public SCRATCHRoute build() {
            return new SCRATCHRoute(pathSegments, params);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SCRATCHRoute that = (SCRATCHRoute) o;
        return Objects.equals(scheme, that.scheme) && pathSegments.equals(that.pathSegments) && params.equals(that.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(scheme, pathSegments, params);
    }

    /**
     * Returns the live map, so changes made through it alter this route, including its equals and
     * hashCode.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public List<String> getPathSegments() {
        return pathSegments;
    }

    public String getScheme() {
        return scheme;
    }
}
