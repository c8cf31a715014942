/*
 * Unchecked, so throwing it needs no throws clause; the message is the only state it carries.
 */
package com.dralanor.scratch.model;

/**
 * Thrown by validateNonnull when fields declared non-null hold null.
 */
public class SCRATCHModelNullFieldException extends RuntimeException {
    public SCRATCHModelNullFieldException(String message) {
        super(message);
    }
}
