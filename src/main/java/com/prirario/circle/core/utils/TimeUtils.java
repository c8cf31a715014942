/*
 * Formats dates as day, abbreviated month, year and time, in a process-wide 12- or 24-hour style
 * chosen through setTimeFormat. Both formatters are built once when the class loads, using the
 * default locale at that moment.
 */
package com.prirario.circle.core.utils;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.date.SCRATCHDateFormatter;

import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static TimeFormat timeFormat;

    public enum TimeFormat {
        H12,
        H24
    }

    private static final SCRATCHDateFormatter dateTimeFormatter12H =
            SCRATCHConfiguration.createDateFormatterFactory().createDateFormatter("dd MMM yyyy - h:mm aa", Locale.getDefault());

    private static final SCRATCHDateFormatter dateTimeFormatter24H =
            SCRATCHConfiguration.createDateFormatterFactory().createDateFormatter("dd MMM yyyy - HH:mm", Locale.getDefault());

    /**
     * Throws until setTimeFormat has been called with a non-null value.
     */
    public static TimeFormat getTimeFormat() {
        if (timeFormat == null) {
            throw new IllegalStateException("TimeFormat must be set.");
        }
        return timeFormat;
    }

    public static String formatDate(Date date) {
        // A null date returns an empty string before the format is checked, so it never throws.
        if (date == null) {
            return "";
        }

        switch (getTimeFormat()) {
            case H12:
                return dateTimeFormatter12H.format(date);
            case H24:
                return dateTimeFormatter24H.format(date);
            default:
                return "";
        }
    }

    public static void setTimeFormat(TimeFormat requiredFormat) {
        timeFormat = requiredFormat;
    }
}
