/*
 * Each message takes a level, an optional tag, the text and an optional throwable. The shorter
 * overloads leave out the tag or the level, and each implementation picks the defaults.
 */
package com.dralanor.scratch.core.logging;

/**
 * Writes the messages of {@link SCRATCHLogger} to the platform's log.
 */
public interface SCRATCHLoggerService {
    void log(SCRATCHLogLevel logLevel, String message);

    /**
     * @param file the tag naming where the message comes from
     */
    void log(SCRATCHLogLevel logLevel, String file, String message);

    void log(SCRATCHLogLevel logLevel, String file, String message, Throwable throwable);

    /**
     * Logs the message at the debug level.
     */
    void log(String message);
}
