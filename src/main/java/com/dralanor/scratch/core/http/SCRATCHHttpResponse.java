/*
 * Read-only view of a received response: its status, its headers, its body as text, JSON or
 * stream, and whether it came from the network or a cache.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.io.InputStream;
import java.util.Map;

/**
 * A response received from the server.
 */
public interface SCRATCHHttpResponse {

    /**
     * Where the response came from.
     */
    enum ResponseSource {
        NETWORK,
        CACHE,
        UNKNOWN
    }

    int getStatusCode();

    /**
     * Header names are as the server sent them; a header sent several times has its values joined
     * with ", ".
     */
    Map<String, String> getHeaders();

    /**
     * @return the value of the header, or null when absent
     */
    String getHeader(String headerName);

    String getBody();

    /**
     * @throws com.dralanor.scratch.core.json.SCRATCHJsonParserException when the body is not JSON
     */
    SCRATCHJsonRootNode getJsonBody();

    /**
     * UNKNOWN covers responses whose origin cannot be told.
     */
    ResponseSource getSource();

    /**
     * @return the body as a stream, to be closed by the reader
     */
    InputStream getBodyData();
}
