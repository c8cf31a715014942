/*
 * Logger service that discards every message: all four log overloads have empty bodies, so nothing
 * is written, throwables included.
 */
package com.dralanor.scratch.java;

import com.dralanor.scratch.core.logging.SCRATCHLogLevel;
import com.dralanor.scratch.core.logging.SCRATCHLoggerService;

class SCRATCHNoLoggerService implements SCRATCHLoggerService {
    @Override
    public void log(SCRATCHLogLevel logLevel, String message) {

    }

    @Override
    public void log(SCRATCHLogLevel logLevel, String file, String message) {

    }

    @Override
    public void log(SCRATCHLogLevel logLevel, String file, String message, Throwable throwable) {

    }

    @Override
    public void log(String message) {

    }
}
