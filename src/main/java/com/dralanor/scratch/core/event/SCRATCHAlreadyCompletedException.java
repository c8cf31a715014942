/*
 * Unchecked, so it need not be declared, and its message embeds the given promise name in quotes.
 */
package com.dralanor.scratch.core.event;

/**
 * Thrown when a promise that already completed is completed again.
 */
public class SCRATCHAlreadyCompletedException extends RuntimeException {
    public SCRATCHAlreadyCompletedException(String promiseName) {
        super("The promise '" + promiseName + "' is already completed");
    }
}
