/*
 * Abstract mapper that works in both directions. Reading a response goes through its JSON body to
 * the abstract mapObject(rootNode). Writing a request turns the value into text with
 * objectToString and wraps that text in a request body. Subclasses supply only those two
 * conversions.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import javax.annotation.Nonnull;

/**
 * Maps a value both ways: from the JSON body of a response, and to the JSON text of a request
 * body. Subclasses give the two conversions.
 */
public abstract class SCRATCHHttpJsonBidirectionalMapperImpl<T> implements SCRATCHHttpResponseMapper<T>, SCRATCHHttpJsonResponseMapper<T> {

    @Override
    public T mapObject(@Nonnull SCRATCHHttpResponse httpResponse) {
        // Delegates to the JSON overload, so a parse failure from getJsonBody reaches the caller
        // unchanged.
        return mapObject(httpResponse.getJsonBody());
    }

    @Override
    public abstract T mapObject(SCRATCHJsonRootNode rootNode);

    /**
     * @return the JSON text of the value
     */
    public abstract String objectToString(T object);

    /**
     * Same as mapBody(object, contentType, false, true): not compressed, sent with a
     * Content-Length.
     */
    public SCRATCHHttpRequestBody mapBody(T object, String contentType) {
        return mapBody(object, contentType, false, true);
    }

    /**
     * Builds a request body holding the JSON text of the value.
     *
     * @param compressBody     gzip the body
     * @param deduceBodyLength send a Content-Length header rather than a chunked body
     */
    public SCRATCHHttpRequestBody mapBody(T object, String contentType, boolean compressBody, boolean deduceBodyLength) {
        // The length flag is inverted into the chunked flag. deduceBodyLength true gives a
        // non-chunked body, and false gives a chunked one.
        return new SCRATCHHttpRequestBody.Builder()
                .setRequestBody(objectToString(object))
                .setRequestContentType(contentType)
                .setCompressBody(compressBody)
                .setChunked(!deduceBodyLength)
                .build();
    }
}
