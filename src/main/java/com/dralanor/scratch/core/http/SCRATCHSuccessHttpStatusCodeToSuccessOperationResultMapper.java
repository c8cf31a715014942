/*
 * Maps an HTTP status code to an operation result status: codes 200 through 299 give SUCCESS, and
 * every other code, e.g. 304 or 404, gives ERROR.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import javax.annotation.Nonnull;

class SCRATCHSuccessHttpStatusCodeToSuccessOperationResultMapper implements SCRATCHHttpStatusCodeToOperationResultStatusMapper {

    @Nonnull
    @Override
    public SCRATCHOperationResult.Status mapStatusCode(int httpCode) {
        return httpCode >= 200 && httpCode < 300 ? SCRATCHOperationResult.Status.SUCCESS : SCRATCHOperationResult.Status.ERROR;
    }

}
