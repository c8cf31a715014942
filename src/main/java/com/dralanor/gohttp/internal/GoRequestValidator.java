/*
 * Static checks that throw GoRequestException at the first missing part. Later steps can then
 * assume URL, method, executor, transformer and log strategy are all set.
 */
package com.dralanor.gohttp.internal;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.exception.GoRequestException;

/**
 * Checks that a request has everything GoRequest.execute() needs before it is sent.
 */
public final class GoRequestValidator {

    private GoRequestValidator() {
    }

    public static void validate(GoRequest request) throws GoRequestException {
        if (request.getUrl() == null || request.getUrl().isEmpty()) {
            throw new GoRequestException("The request has no URL");
        }
        if (request.getMethod() == null) {
            // From here on the URL is known to be non-empty, so each message includes it to
            // identify the request.
            throw new GoRequestException("The request has no method: " + request.getUrl());
        }
        if (request.getGoRequestExecutor() == null) {
            throw new GoRequestException("The request has no executor: " + request.getUrl());
        }
        if (request.getTransformer() == null) {
            throw new GoRequestException("The request has no transformer: " + request.getUrl());
        }
        if (request.getLogStrategy() == null) {
            throw new GoRequestException("The request has no log strategy: " + request.getUrl());
        }
        // A timeout of zero passes; only negative values are rejected.
        if (request.getTimeout() < 0) {
            throw new GoRequestException("The request timeout is negative: " + request.getTimeout());
        }
    }
}
