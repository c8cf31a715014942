/*
 * Unchecked exception for a response that could not be converted, keeping the underlying failure
 * as its cause.
 */
package com.dralanor.scratch.core.http;

/**
 * Thrown when a response body cannot be turned into the operation's value.
 */
public class SCRATCHHttpResponseConvertionRuntimeException extends RuntimeException {

    public SCRATCHHttpResponseConvertionRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
