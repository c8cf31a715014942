/*
 * Declaration order follows severity, so compareTo ranks levels from least to most severe.
 */
package com.dralanor.scratch.core.logging;

/**
 * Severity of a log message, from the most verbose to the most severe.
 */
public enum SCRATCHLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
