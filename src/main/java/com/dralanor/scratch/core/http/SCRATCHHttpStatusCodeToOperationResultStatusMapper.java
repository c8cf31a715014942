/*
 * Maps an HTTP status code to an operation result status. Implementations must never return null.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import javax.annotation.Nonnull;

/**
 * Decides which HTTP status codes make an operation succeed.
 */
public interface SCRATCHHttpStatusCodeToOperationResultStatusMapper {

    @Nonnull
    SCRATCHOperationResult.Status mapStatusCode(int httpCode);
}
