/*
 * Checked exception for request failures. It can carry the underlying cause, such as an I/O error.
 */
package com.dralanor.gohttp.exception;

/**
 * Thrown when a request cannot be built, sent or its response read.
 */
public class GoRequestException extends Exception {

    public GoRequestException(final String message) {
        super(message);
    }

    public GoRequestException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
