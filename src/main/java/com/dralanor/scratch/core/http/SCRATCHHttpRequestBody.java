package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.SCRATCHCharsets;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.stjs.javascript.annotation.STJSBridge;

/**
 * Holds one request body of type String, byte array or InputStream, plus content type, compression
 * and chunking flags. Instances come only from the Builder, which sets every field directly.
 */
@STJSBridge
public class SCRATCHHttpRequestBody {
    /**
     * Whichever setRequestBody overload ran last wins. Each call replaces the body and drops any
     * earlier one.
     */
    private Object originalRequestBody;
    private String requestContentType;
    private boolean compressBody;
    private boolean chunked;

    private SCRATCHHttpRequestBody() {
    }

    /**
     * String and byte[] bodies give a fresh stream on each call, so they can be read more than
     * once. An InputStream body is handed back as the same instance every time, so it can be read
     * only once.
     */
    public InputStream getRequestBody() {
        if (originalRequestBody == null) {
            return null;
        } else if (originalRequestBody instanceof String) {
            // Strings are always sent as UTF-8 bytes, whatever the content type says.
            byte[] bytes = ((String) originalRequestBody).getBytes(SCRATCHCharsets.UTF_8);
            return new ByteArrayInputStream(bytes);
        } else if (originalRequestBody instanceof byte[]) {
            return new ByteArrayInputStream((byte[]) originalRequestBody);
        } else if (originalRequestBody instanceof InputStream) {
            return (InputStream) originalRequestBody;
        } else {
            // Not reachable through the Builder, whose setters only store String, byte[] or
            // InputStream.
            throw new IllegalStateException("Unexpected body type: " + originalRequestBody.getClass());
        }
    }

    /**
     * Inspect the request body as a String.
     *
     * @return request body as a String, if present. null, otherwise.
     */
    public String inspectBodyAsString() {
        // Returns null when the body is absent and also when it is a byte array or stream, since
        // no conversion is attempted.
        return originalRequestBody instanceof String ? (String) originalRequestBody : null;
    }

    /**
     * Inspect the request body as a byte array.
     *
     * @return request body as a byte array, if present. null, otherwise.
     */
    public byte[] inspectBodyAsByteArray() {
        return originalRequestBody instanceof byte[] ? (byte[]) originalRequestBody : null;
    }

    /**
     * Return true if the Content-Length header is to be sent by the HTTP client, false otherwise.
     *
     * @deprecated Use {@link #isChunked()} instead.
     */
    @Deprecated
    public boolean isDeduceBodyLength() {
        // This is the inverse of chunked. The default chunked=false means the length is deduced.
        return !isChunked();
    }

    /**
     * Return the content type that is to be send in the request.
     */
    public String getRequestContentType() {
        return requestContentType;
    }

    /**
     * Return true if the request body is chunked, false otherwise.
     */
    public boolean isChunked() {
        return chunked;
    }

    /**
     * Return true if the request body is to be compressed, false otherwise.
     */
    public boolean isCompressBody() {
        return compressBody;
    }

    /**
     * Each Builder wraps a single instance, and build() returns that same object. Setters called
     * after build() change a body that has already been returned.
     */
    public static class Builder {
        private final SCRATCHHttpRequestBody httpRequestBody;

        public Builder() {
            httpRequestBody = new SCRATCHHttpRequestBody();
        }

        public Builder setRequestBody(InputStream requestBody) {
            this.httpRequestBody.originalRequestBody = requestBody;
            return this;
        }

        public Builder setRequestBody(String requestBody) {
            this.httpRequestBody.originalRequestBody = requestBody;
            return this;
        }

        public Builder setRequestBody(SCRATCHStreamWrapper requestBody) {
            // The stream is created now, at set time, not when the request is sent.
            setRequestBody(requestBody.createInputStream());
            return this;
        }

        public Builder setRequestBody(byte[] requestBody) {
            httpRequestBody.originalRequestBody = requestBody;
            return this;
        }

        public Builder setRequestContentType(String requestContentType) {
            httpRequestBody.requestContentType = requestContentType;
            return this;
        }

        /**
         * Set if the request body is to be compressed.
         */
        public Builder setCompressBody(boolean compressBody) {
            httpRequestBody.compressBody = compressBody;
            return this;
        }

        /**
         * Set if the Content-Length header should be sent by the HTTP client.
         *
         * @deprecated Use {@link #setChunked(boolean)} instead.
         */

        @Deprecated
        public Builder setDeduceBodyLength(boolean deduceBodyLength) {
            // The value is inverted, so setDeduceBodyLength(true) is the same as
            // setChunked(false).
            setChunked(!deduceBodyLength);
            return this;
        }

        /**
         * Set if the request body should be chunked.
         */
        public Builder setChunked(boolean chunked) {
            httpRequestBody.chunked = chunked;
            return this;
        }

        public SCRATCHHttpRequestBody build() {
            return httpRequestBody;
        }
    }
}
