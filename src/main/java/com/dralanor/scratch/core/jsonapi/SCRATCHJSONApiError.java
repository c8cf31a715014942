/*
 * Adds the two members of a JSON API error that an operation error has no place for: its source
 * and its title.
 */
package com.dralanor.scratch.core.jsonapi;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

/**
 * One entry of the "errors" array of a JSON API document. The status is the error code and the
 * detail the message.
 */
public interface SCRATCHJSONApiError extends SCRATCHOperationError {

    SCRATCHJSONApiErrorSource source();

    String title();
}
