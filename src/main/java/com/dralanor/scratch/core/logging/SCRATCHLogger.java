/*
 * A static logging front end that forwards every call to one shared SCRATCHLoggerService. Until
 * setLoggerService installs a non-null service, each call is dropped without error. The one-letter
 * shortcuts v, d, i, w and e map to the VERBOSE, DEBUG, INFO, WARN and ERROR levels and pass
 * through the log overloads. Overloads without a tag use DEFAULT_TAG.
 */
package com.dralanor.scratch.core.logging;

public class SCRATCHLogger {
    private static final String DEFAULT_TAG = "TAG";
    /**
     * Shared by all callers. While it is null, logging is off.
     */
    private static SCRATCHLoggerService SERVICE_INSTANCE;

    @Deprecated
    public static void log(String msg) {
        // The service is checked on each call, so messages logged before a service is installed
        // are discarded rather than buffered.
        if (SERVICE_INSTANCE != null) {
            // The level is fixed at DEBUG whatever the message is.
            SERVICE_INSTANCE.log(SCRATCHLogLevel.DEBUG, DEFAULT_TAG, msg);
        }
    }

    public static void log(SCRATCHLogLevel level, String msg) {
        if (SERVICE_INSTANCE != null) {
            SERVICE_INSTANCE.log(level, DEFAULT_TAG, msg);
        }
    }

    public static void log(SCRATCHLogLevel level, String tag, String msg) {
        if (SERVICE_INSTANCE != null) {
            SERVICE_INSTANCE.log(level, tag, msg);
        }
    }

    /**
     * The throwable is passed to the service as it is, so the service decides how to render it.
     */
    public static void log(SCRATCHLogLevel level, String tag, String msg, Throwable tr) {
        if (SERVICE_INSTANCE != null) {
            SERVICE_INSTANCE.log(level, tag, msg, tr);
        }
    }

    @Deprecated
    public static void v(String msg) {
        // Goes through log(level, msg), so the message is tagged with DEFAULT_TAG.
        log(SCRATCHLogLevel.VERBOSE, msg);
    }

    public static void v(String tag, String msg) {
        log(SCRATCHLogLevel.VERBOSE, tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        log(SCRATCHLogLevel.VERBOSE, tag, msg, tr);
    }

    @Deprecated
    public static void d(String msg) {
        log(SCRATCHLogLevel.DEBUG, msg);
    }

    public static void d(String tag, String msg) {
        log(SCRATCHLogLevel.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(SCRATCHLogLevel.DEBUG, tag, msg, tr);
    }

    @Deprecated
    public static void i(String msg) {
        log(SCRATCHLogLevel.INFO, msg);
    }

    public static void i(String tag, String msg) {
        log(SCRATCHLogLevel.INFO, tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(SCRATCHLogLevel.INFO, tag, msg, tr);
    }

    @Deprecated
    public static void w(String msg) {
        log(SCRATCHLogLevel.WARN, msg);
    }

    public static void w(String tag, String msg) {
        log(SCRATCHLogLevel.WARN, tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(SCRATCHLogLevel.WARN, tag, msg, tr);
    }

    @Deprecated
    public static void e(String msg) {
        log(SCRATCHLogLevel.ERROR, msg);
    }

    public static void e(String tag, String msg) {
        log(SCRATCHLogLevel.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(SCRATCHLogLevel.ERROR, tag, msg, tr);
    }

    /**
     * Replaces the service for all later calls from any caller. Passing null turns logging off
     * again.
     */
    public static void setLoggerService(SCRATCHLoggerService loggerService) {
        SERVICE_INSTANCE = loggerService;
    }
}
