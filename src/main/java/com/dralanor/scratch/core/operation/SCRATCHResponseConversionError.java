/*
 * Wraps a failed response conversion as an operation error with code 0, so the failure reaches the
 * listeners in the result instead of as an exception.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.http.SCRATCHHttpResponseConvertionRuntimeException;

/**
 * The error reported when a response could not be converted to the operation's result; the
 * message carries the conversion failure's message.
 */
public class SCRATCHResponseConversionError extends SCRATCHError {
    public SCRATCHResponseConversionError(SCRATCHHttpResponseConvertionRuntimeException exception) {
        super(0, "Unable to convert the response: " + exception.getMessage());
    }
}
