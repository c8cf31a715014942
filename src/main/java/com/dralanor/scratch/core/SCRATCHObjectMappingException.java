/*
 * Unchecked, so mapping failures propagate without throws clauses; it carries only a message, with
 * no cause.
 */
package com.dralanor.scratch.core;

/**
 * Thrown when a response or a stored value cannot be mapped to the expected object.
 */
public class SCRATCHObjectMappingException extends RuntimeException {
    public SCRATCHObjectMappingException(String message) {
        super(message);
    }
}
