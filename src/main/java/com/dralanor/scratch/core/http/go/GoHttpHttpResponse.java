/*
 * Wraps a gohttp response. The constructor copies the status and a flattened, read-only header
 * map, and takes the body stream from the response's value. The body is in one of two states,
 * guarded by the object's lock: still a stream, or fully read into bytes, after which the stream
 * is closed and dropped. Text access reads and keeps the bytes. Stream access hands out the live
 * stream only while nothing has been read.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoResponse;
import com.dralanor.org.apache.commons.io.IOUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A successful gohttp response whose value is the body stream. The body can be taken once as a
 * stream with getBodyData(); once read as text (getBody, getJsonBody) it is kept in memory and can
 * be read again.
 */
public class GoHttpHttpResponse implements SCRATCHHttpResponse {

    /**
     * OkHttp adds this header to tell whether the response came from its cache or the network,
     * e.g. "CACHE 200", "NETWORK 200" or "CONDITIONAL_CACHE 304".
     */
    private static final String OKHTTP_RESPONSE_SOURCE_HEADER = "OkHttp-Response-Source";

    private final int statusCode;
    private final Map<String, String> headers;
    /**
     * Set to null once the stream is handed out or has been read.
     */
    private InputStream bodyStream;
    /**
     * Once set, this never changes. An empty array stands for a body that was handed out or lost.
     */
    private byte[] bodyBytes;

    public GoHttpHttpResponse(GoResponse response) {
        this.statusCode = response.getStatusCode();
        this.headers = flattenHeaders(response.getHeaderFields());
        // The response's value is cast to a stream, so a value of any other type makes the
        // constructor throw ClassCastException.
        this.bodyStream = (InputStream) response.get();
    }

    /**
     * The status line, which HttpURLConnection lists under a null name, is left out.
     */
    private static Map<String, String> flattenHeaders(Map<String, List<String>> headerFields) {
        if (headerFields == null) {
            return Collections.emptyMap();
        }

        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : headerFields.entrySet()) {
            // Skips the null-named status line and any header with no value list.
            if (header.getKey() != null && header.getValue() != null) {
                StringBuilder value = new StringBuilder();
                for (String part : header.getValue()) {
                    if (value.length() > 0) {
                        // For example Set-Cookie sent twice with a and b becomes "a, b".
                        value.append(", ");
                    }
                    value.append(part);
                }
                headers.put(header.getKey(), value.toString());
            }
        }
        return Collections.unmodifiableMap(headers);
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The name is matched without regard to case.
     */
    @Override
    public String getHeader(String headerName) {
        // Linear scan in the order the headers arrived. When names differ only in case, the first
        // match wins.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey().equalsIgnoreCase(headerName)) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * Decoded with the charset of the Content-Type header, UTF-8 when none is given.
     *
     * @throws UncheckedIOException when the body cannot be read
     */
    @Override
    public synchronized String getBody() {
        return new String(readBodyBytes(), getCharset());
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        // Each call parses the body text again into a new root node, while the bytes are read only
        // once.
        return new MinimalJsonRootNode(getBody());
    }

    @Override
    public ResponseSource getSource() {
        // For example "NETWORK 200" gives NETWORK and "CONDITIONAL_CACHE 304" gives CACHE. A
        // missing header or any other prefix gives UNKNOWN.
        String source = getHeader(OKHTTP_RESPONSE_SOURCE_HEADER);
        if (source == null) {
            return ResponseSource.UNKNOWN;
        } else if (source.startsWith("NETWORK")) {
            return ResponseSource.NETWORK;
        } else if (source.startsWith("CACHE") || source.startsWith("CONDITIONAL_CACHE")) {
            return ResponseSource.CACHE;
        }
        return ResponseSource.UNKNOWN;
    }

    /**
     * The first call hands over the network stream, which the caller must close. After that, or
     * once the body was read as text, a new stream over the kept bytes is given; a body already
     * handed over as a stream reads as empty.
     */
    @Override
    public synchronized InputStream getBodyData() {
        // Clearing the field hands ownership of the stream to the caller. From then on
        // readBodyBytes finds no stream and keeps an empty array, so a later getBody returns an
        // empty string.
        if (bodyBytes == null && bodyStream != null) {
            InputStream stream = bodyStream;
            bodyStream = null;
            return stream;
        }
        return new ByteArrayInputStream(readBodyBytes());
    }

    private byte[] readBodyBytes() {
        if (bodyBytes == null) {
            if (bodyStream == null) {
                bodyBytes = new byte[0];
            } else {
                try {
                    bodyBytes = IOUtils.toByteArray(bodyStream);
                } catch (IOException e) {
                    // Wrapped so the interface getters need no checked exception.
                    throw new UncheckedIOException("Unable to read the response body", e);
                } finally {
                    // Runs on success and on failure, so the stream is always closed and dropped.
                    // After a failure, the next call finds no stream and returns an empty body
                    // instead of retrying.
                    IOUtils.closeQuietly(bodyStream);
                    bodyStream = null;
                }
            }
        }
        return bodyBytes;
    }

    private Charset getCharset() {
        String contentType = getHeader("Content-Type");
        if (contentType != null) {
            // Scans the semicolon-separated Content-Type parameters. For example "text/plain;
            // charset=\"ISO-8859-1\"" gives ISO-8859-1 once the quotes are removed.
            for (String parameter : contentType.split(";")) {
                String trimmed = parameter.trim();
                // Matched without case, so CHARSET=utf-8 also counts. Locale.US keeps the
                // lowercasing the same in every default locale.
                if (trimmed.toLowerCase(Locale.US).startsWith("charset=")) {
                    String charsetName = trimmed.substring("charset=".length()).replace("\"", "").trim();
                    try {
                        return Charset.forName(charsetName);
                    } catch (IllegalArgumentException e) {
                        // The bad-name and unsupported-charset exceptions of Charset.forName both
                        // extend IllegalArgumentException, so an unknown charset falls back to
                        // UTF-8 instead of failing.
                        return StandardCharsets.UTF_8;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
