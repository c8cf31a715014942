/*
 * Wraps a JSON parsing failure as an operation error with code 0, so it travels in results like
 * any other error.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.json.SCRATCHJsonParserException;

/**
 * The error reported when a response body could not be parsed as JSON; the message carries the
 * parser's message.
 */
public class SCRATCHJsonParserError extends SCRATCHError {
    public SCRATCHJsonParserError(SCRATCHJsonParserException exception) {
        super(0, "Unable to parse the JSON response: " + exception.getMessage());
    }
}
