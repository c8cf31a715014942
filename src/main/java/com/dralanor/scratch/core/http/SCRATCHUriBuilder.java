/*
 * Collects a base path, path segments and query parameters, and renders them into one URL string
 * only in toString, so the chained setters may come in any order; asHttpGetRequestParameter wraps
 * that string as a request path.
 */
package com.dralanor.scratch.core.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCRATCHUriBuilder {
    protected String basePath;
    private final List<String> pathSegments = new ArrayList<>();
    /**
     * A HashMap, so adding the same name twice keeps only the last value, and parameters are
     * rendered in no guaranteed order.
     */
    private final Map<String, String> queryParameters = new HashMap<String, String>();

    public SCRATCHUriBuilder addPathSegment(String pathSegment) {
        pathSegments.add(pathSegment);
        return this;
    }

    public SCRATCHUriBuilder addPathSegment(int pathSegment) {
        pathSegments.add(Integer.toString(pathSegment));
        return this;
    }

    public SCRATCHUriBuilder addQueryParameter(String name, String value) {
        queryParameters.put(name, value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (basePath != null) {
            sb.append(basePath);
        }

        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/') {
            sb.deleteCharAt(sb.length() - 1);
        }

        for (String pathSegment : pathSegments) {
            sb.append('/');
            sb.append(SCRATCHURIEncoder.encode(pathSegment, SCRATCHUriComponent.PATH_SEGMENT));
        }

        if (!queryParameters.isEmpty()) {
            sb.append('?');

            for (Map.Entry<String, String> queryParameter : queryParameters.entrySet()) {
                sb.append(SCRATCHURIEncoder.encode(queryParameter.getKey(), SCRATCHUriComponent.QUERY));

                // A null value renders the bare encoded name with no '=' sign.
                if (queryParameter.getValue() != null) {
                    sb.append('=');
                    sb.append(SCRATCHURIEncoder.encode(queryParameter.getValue(), SCRATCHUriComponent.QUERY_PARAM));
                }

                sb.append('&');
            }

            // Removes the '&' left after the last parameter.
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public SCRATCHUriBuilder addPathSegments(String[] pathSegments) {
        Collections.addAll(this.pathSegments, pathSegments);
        return this;
    }

    public SCRATCHHttpRequestParameter asHttpGetRequestParameter() {
        // The URL is captured now, so changes made to the builder afterwards do not reach the
        // returned parameter.
        final String urlString = this.toString();
        return new SCRATCHAbstractHTTPRequestParameter() {
            @Override
            public String getRequestPath() {
                return urlString;
            }
        };
    }

    public SCRATCHUriBuilder setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }
}
