package com.dralanor.scratch.core.date;

import java.util.Locale;

/**
 * Creates the platform's date formatters.
 */
public interface SCRATCHDateFormatterFactory {
    /**
     * @param pattern a date pattern such as "dd MMM yyyy - HH:mm"
     * @param locale  the locale of the month and day names
     */
    SCRATCHDateFormatter createDateFormatter(String pattern, Locale locale);
}
