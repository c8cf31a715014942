/*
 * Returns the executor's body stream wrapped in a GoResponse, without reading it, after checking
 * that the requested class can hold an InputStream.
 */
package com.dralanor.gohttp.transformer;

import com.dralanor.gohttp.GoResponse;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.executor.ExecutorResponse;

import java.io.InputStream;

/**
 * Hands back the response body stream as it is, unread. Whoever reads it must close it.
 */
public class InputStreamTransformer implements Transformer {

    @Override
    public <T> GoResponse<T> transform(ExecutorResponse response, Class<T> clazz) throws GoRequestException {
        // A null class passes. Otherwise the class must be a supertype of InputStream, such as
        // Object or InputStream itself. Asking for String, for example, fails.
        if (clazz != null && !clazz.isAssignableFrom(InputStream.class)) {
            throw new GoRequestException("InputStreamTransformer cannot produce " + clazz.getName());
        }
        @SuppressWarnings("unchecked")
        T value = (T) response.getInputStream();
        return new GoResponse<T>(value);
    }
}
