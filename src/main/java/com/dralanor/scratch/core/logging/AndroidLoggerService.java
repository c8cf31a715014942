/*
 * Every overload ends in Log.println with a priority from toAndroidPriority, so the caller's
 * level, not a fixed Log method, sets the logcat severity. Calls without a tag use DEFAULT_TAG,
 * and calls without a level use DEBUG.
 */
package com.dralanor.scratch.core.logging;

import android.util.Log;

/**
 * Writes the messages to the Android log (logcat) through android.util.Log, each level mapped to
 * the Log method of the same severity.
 */
public class AndroidLoggerService implements SCRATCHLoggerService {
    /**
     * Tag of the messages logged without one.
     */
    private static final String DEFAULT_TAG = "SCRATCH";

    @Override
    public void log(SCRATCHLogLevel logLevel, String message) {
        log(logLevel, DEFAULT_TAG, message);
    }

    @Override
    public void log(SCRATCHLogLevel logLevel, String file, String message) {
        // String.valueOf writes a null message as the text "null".
        Log.println(toAndroidPriority(logLevel), file, String.valueOf(message));
    }

    /**
     * Example: "Load failed" is written as "Load failed", a newline, then the trace, all as one
     * log entry.
     */
    @Override
    public void log(SCRATCHLogLevel logLevel, String file, String message, Throwable throwable) {
        // Log.println takes no throwable, so its stack trace is appended to the message as the
        // Log.e(tag, msg, tr) family does.
        Log.println(toAndroidPriority(logLevel), file, message + '\n' + Log.getStackTraceString(throwable));
    }

    @Override
    public void log(String message) {
        log(SCRATCHLogLevel.DEBUG, DEFAULT_TAG, message);
    }

    private static int toAndroidPriority(SCRATCHLogLevel logLevel) {
        // A null level throws NullPointerException from the switch; any level without its own case
        // maps to ERROR.
        switch (logLevel) {
            case VERBOSE:
                return Log.VERBOSE;
            case DEBUG:
                return Log.DEBUG;
            case INFO:
                return Log.INFO;
            case WARN:
                return Log.WARN;
            case ERROR:
            default:
                return Log.ERROR;
        }
    }
}
