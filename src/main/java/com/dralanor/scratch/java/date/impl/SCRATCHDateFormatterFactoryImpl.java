/*
 * Each createDateFormatter call wraps a new SimpleDateFormat built from the given pattern and
 * locale; the pattern is parsed once, when the formatter is made.
 */
package com.dralanor.scratch.java.date.impl;

import com.dralanor.scratch.core.date.SCRATCHDateFormatter;
import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatters based on {@link SimpleDateFormat}.
 */
public class SCRATCHDateFormatterFactoryImpl implements SCRATCHDateFormatterFactory {

    @Override
    public SCRATCHDateFormatter createDateFormatter(String pattern, Locale locale) {
        return new SimpleDateFormatter(pattern, locale);
    }

    /**
     * A SimpleDateFormat is not thread-safe, so each format call is synchronized on it; the formatters are often shared
     * as constants.
     */
    private static class SimpleDateFormatter implements SCRATCHDateFormatter {
        private final SimpleDateFormat dateFormat;

        SimpleDateFormatter(String pattern, Locale locale) {
            dateFormat = new SimpleDateFormat(pattern, locale);
        }

        @Override
        public String format(Date date) {
            // Locking on this formatter's own SimpleDateFormat only serializes callers of that
            // formatter, so separate formatters still work in parallel.
            synchronized (dateFormat) {
                return dateFormat.format(date);
            }
        }
    }
}
