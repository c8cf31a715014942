/*
 * Formats each request event as one line and hands it to the supplied Logger. Events that carry an
 * exception go through logError so the Throwable travels along. The set of enabled parts is
 * volatile and unmodifiable, and it is read on every event, so setLoggingParts may run on another
 * thread and each event sees either the old set or the new one whole. Request lines start with
 * "-->" and response or failure lines with "<--".
 */
package com.dralanor.gohttp.log;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes one line of text per event to a Logger. Only the events whose LoggingPart is enabled are
 * written; by default every part is.
 */
public class SimpleLogStrategy implements LogStrategy {

    /**
     * The kinds of events that can be logged.
     */
    public enum LoggingPart {
        /**
         * The request, before it is sent.
         */
        REQUEST,
        /**
         * Status, message and headers of a successful response.
         */
        SUCCESS_RESPONSE_STATUS_CODE,
        /**
         * Status, message, headers and body of an error response.
         */
        ERROR_RESPONSE_STATUS_CODE,
        /**
         * Timeouts and interruptions.
         */
        EXCEPTIONS,
        /**
         * I/O failures while talking to the server.
         */
        COMMUNICATION_ERRORS
    }

    /**
     * Where the lines go.
     */
    public interface Logger {
        void log(String message);

        void logError(String message, Throwable throwable);
    }

    private final Logger logger;
    /**
     * The set starts with every part enabled. It is only ever replaced as a whole, never changed
     * in place, which is why volatile is enough.
     */
    private volatile Set<LoggingPart> loggingParts = Collections.unmodifiableSet(EnumSet.allOf(LoggingPart.class));

    public SimpleLogStrategy(Logger logger) {
        // The logger is not checked for null; a null logger fails at the first enabled event.
        this.logger = logger;
    }

    /**
     * The set is copied, so later changes to it have no effect.
     */
    public void setLoggingParts(Set<LoggingPart> loggingParts) {
        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, so the empty case
        // uses emptySet instead. For example, an empty HashSet turns off all logging. A null
        // argument throws at isEmpty.
        this.loggingParts = loggingParts.isEmpty()
                ? Collections.<LoggingPart>emptySet()
                : Collections.unmodifiableSet(EnumSet.copyOf(loggingParts));
    }

    @Override
    public void logBeforeSendingRequest(GoRequest request) {
        if (loggingParts.contains(LoggingPart.REQUEST)) {
            logger.log("--> " + request.getMethod() + " " + request.getEncodedUrl() + " headers=" + request.getHeaders());
        }
    }

    @Override
    public void logSuccessResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields) {
        if (loggingParts.contains(LoggingPart.SUCCESS_RESPONSE_STATUS_CODE)) {
            logger.log("<-- " + statusCode + " " + responseMessage + " " + request.getMethod() + " " + request.getEncodedUrl() + " headers=" + headerFields);
        }
    }

    @Override
    public void logErrorResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields, byte[] errorData) {
        if (loggingParts.contains(LoggingPart.ERROR_RESPONSE_STATUS_CODE)) {
            // A null body logs as empty text. Bytes are decoded as UTF-8, so a body in another
            // encoding may show replacement characters.
            String body = errorData == null ? "" : new String(errorData, StandardCharsets.UTF_8);
            logger.log("<-- " + statusCode + " " + responseMessage + " " + request.getMethod() + " " + request.getEncodedUrl() + " headers=" + headerFields + " body=" + body);
        }
    }

    @Override
    public void logException(GoRequest request, Exception exception) {
        if (loggingParts.contains(LoggingPart.EXCEPTIONS)) {
            // Goes through logError so the Logger receives the exception together with the line.
            logger.logError("<-- FAILED " + request.getMethod() + " " + request.getEncodedUrl(), exception);
        }
    }

    @Override
    public void logCommunicationException(GoRequest request, IOException exception) {
        if (loggingParts.contains(LoggingPart.COMMUNICATION_ERRORS)) {
            logger.logError("<-- COMMUNICATION ERROR " + request.getMethod() + " " + request.getEncodedUrl(), exception);
        }
    }
}
