/*
 * Rounds a moment down to a second, minute or hour using the fields of a fixed time zone. Each
 * call builds its own java.util.Calendar, so no mutable state is kept between calls.
 */
package com.dralanor.scratch.core.date;

import com.dralanor.scratch.core.Validate;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendar arithmetic on moments, in the time zone the calendar was created for.
 */
public class SCRATCHCalendar {
    private final TimeZone timeZone;

    private SCRATCHCalendar(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * @return a calendar in the device's default time zone
     */
    public static SCRATCHCalendar createInstance() {
        return new SCRATCHCalendar(TimeZone.getDefault());
    }

    /**
     * Rewinds the moment to the start of its unit: with MINUTE, 10:42:37.250 becomes 10:42:00.000.
     */
    public SCRATCHMoment rewindToNearest(Unit unit, SCRATCHMoment moment) {
        Validate.notNull(unit);
        // A fresh Calendar per call, because Calendar is mutable and only the time zone is stored.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(moment.getTimeMillis());

        // Each unit clears its own smaller fields, larger units falling through to the smaller ones.
        switch (unit) {
            // Example: HOUR clears the minutes here, then the seconds and milliseconds in the
            // cases below, so 10:42:37.250 becomes 10:00:00.000.
            case HOUR:
                calendar.set(Calendar.MINUTE, 0);
                // fall through
            case MINUTE:
                calendar.set(Calendar.SECOND, 0);
                // fall through
            case SECOND:
                calendar.set(Calendar.MILLISECOND, 0);
                break;
        }

        // The field changes are resolved when the milliseconds are read back, in the calendar's
        // time zone.
        return SCRATCHMoment.createInstance(calendar.getTimeInMillis());
    }

    public enum Unit {
        SECOND,
        MINUTE,
        HOUR
    }
}
