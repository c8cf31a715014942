/*
 * One callback per stage of a request: one before sending, then either a success response, an
 * error response or an exception.
 */
package com.dralanor.gohttp;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Receives the events of a request's life so they can be logged.
 */
public interface LogStrategy {

    void logBeforeSendingRequest(GoRequest request);

    void logSuccessResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields);

    void logErrorResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields, byte[] errorData);

    void logException(GoRequest request, Exception exception);

    /**
     * Kept apart from logException so that I/O failures can be filtered separately from timeouts,
     * as SimpleLogStrategy does.
     */
    void logCommunicationException(GoRequest request, IOException exception);
}
