package com.dralanor.gohttp.transformer;

import com.dralanor.gohttp.GoResponse;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.executor.ExecutorResponse;

/**
 * Turns the raw response of an executor into a value of the requested class.
 */
public interface Transformer {

    <T> GoResponse<T> transform(ExecutorResponse response, Class<T> clazz) throws GoRequestException;
}
