/*
 * Error value that carries a JSON:API error's title and source on top of the status and detail
 * kept by SCRATCHError.
 */
package com.dralanor.scratch.core.jsonapi;

import com.dralanor.scratch.core.operation.SCRATCHError;

/**
 * Default implementation of {@link SCRATCHJSONApiError}
 */
public class SCRATCHJSONApiErrorImpl extends SCRATCHError implements SCRATCHJSONApiError {
    final SCRATCHJSONApiErrorSource source;
    final String title;

    /**
     * Status and detail are handed to the SCRATCHError constructor; title and source are stored
     * here unchecked, so either may be null.
     */
    public SCRATCHJSONApiErrorImpl(int status, String detail, SCRATCHJSONApiErrorSource source, String title) {
        super(status, detail);
        this.title = title;
        this.source = source;
    }

    @Override
    public SCRATCHJSONApiErrorSource source() {
        return source;
    }

    @Override
    public String title() {
        return title;
    }
}
