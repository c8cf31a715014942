/*
 * Every line is logged under the single tag GoHttp. For a failure, the throwable is passed on to
 * SCRATCHLogger along with the message.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.log.SimpleLogStrategy;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

/**
 * Sends gohttp log lines to SCRATCHLogger: plain lines at debug level, failures at error level.
 */
public class DefaultLoggerAdapter implements SimpleLogStrategy.Logger {

    private static final String TAG = "GoHttp";

    @Override
    public void log(String message) {
        SCRATCHLogger.d(TAG, message);
    }

    @Override
    public void logError(String message, Throwable throwable) {
        SCRATCHLogger.e(TAG, message, throwable);
    }
}
