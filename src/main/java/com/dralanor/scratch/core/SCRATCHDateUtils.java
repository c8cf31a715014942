/*
 * Static date arithmetic built on TimeUnit conversions, which truncate toward zero, and on
 * Calendar for calendar-day shifts.
 */
package com.dralanor.scratch.core;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Date and duration helpers.
 */
public final class SCRATCHDateUtils {

    private SCRATCHDateUtils() {
    }

    /**
     * @return the number of milliseconds in that many minutes
     */
    public static long minutesToMs(long minutes) {
        // TimeUnit saturates instead of overflowing, so a count too large to express gives
        // Long.MAX_VALUE.
        return TimeUnit.MINUTES.toMillis(minutes);
    }

    /**
     * @return the number of milliseconds in that many days
     */
    public static long daysInMs(long days) {
        return TimeUnit.DAYS.toMillis(days);
    }

    /**
     * @return the number of whole days in that many hours, for example 47 hours give 1 day
     */
    public static long hoursToDays(long hours) {
        return TimeUnit.HOURS.toDays(hours);
    }

    /**
     * @return the number of whole minutes from the first date to the second, negative when the second is earlier
     */
    public static long minutesBetweenDates(Date from, Date to) {
        // Truncates toward zero: dates 90 seconds apart give 1, and 90 seconds the other way give
        // -1, not -2.
        return TimeUnit.MILLISECONDS.toMinutes(to.getTime() - from.getTime());
    }

    /**
     * @return the number of whole hours from the first date to the second, negative when the second is earlier
     */
    public static long hoursBetweenDates(Date from, Date to) {
        return TimeUnit.MILLISECONDS.toHours(to.getTime() - from.getTime());
    }

    /**
     * @return a new date that many calendar days after the date (before it when negative), the time of day unchanged
     */
    @Nonnull
    public static Date addDays(Date date, long days) {
        // Uses the default time zone, so a day added across a daylight-saving change keeps the
        // wall-clock time and can span 23 or 25 hours.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_YEAR carries into the year, so December 31 plus 1 gives January 1 of
        // the next year.
        calendar.add(Calendar.DAY_OF_YEAR, (int) days);
        return calendar.getTime();
    }

    /**
     * Compares two dates, a null date coming before any other date.
     *
     * @return a negative number, zero or a positive number as the first date is before, same as or after the second
     */
    public static int nullSafeDateCompare(@Nullable Date first, @Nullable Date second) {
        // Nulls sort first: (null, date) gives -1 and (null, null) gives 0.
        if (first == null) {
            return second == null ? 0 : -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }
}
