/*
 * Unchecked, so parse failures need not be declared. The cause constructors keep the underlying
 * parser exception, as MinimalJsonRootNode does when it wraps minimal-json's ParseException.
 */
package com.dralanor.scratch.core.json;

/**
 * Thrown when JSON text cannot be parsed or a value cannot be read in the expected form.
 */
public class SCRATCHJsonParserException extends RuntimeException {

    public SCRATCHJsonParserException(String message) {
        super(message);
    }

    public SCRATCHJsonParserException(Throwable cause) {
        super(cause);
    }

    public SCRATCHJsonParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
