/*
 * Null-object LogStrategy whose every method does nothing. Request code can call the logger
 * unconditionally instead of checking for null.
 */
package com.dralanor.gohttp.log;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Logs nothing. Used when a request is built without a log strategy.
 */
public class DummyLogStrategy implements LogStrategy {

    /**
     * Every event, errors and exceptions included, is dropped without a trace, so nothing here can
     * fail or throw.
     */
    @Override
    public void logBeforeSendingRequest(GoRequest request) {
    }

    @Override
    public void logSuccessResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields) {
    }

    @Override
    public void logErrorResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields, byte[] errorData) {
    }

    @Override
    public void logException(GoRequest request, Exception exception) {
    }

    @Override
    public void logCommunicationException(GoRequest request, IOException exception) {
    }
}
