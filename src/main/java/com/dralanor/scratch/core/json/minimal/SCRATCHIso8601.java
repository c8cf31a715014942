/*
 * Parses date strings into non-lenient Calendars in one of two ways: a hand-written ISO 8601
 * reader that walks the string with a position index, or a SimpleDateFormat reader for a pattern
 * the caller gives. Because the Calendars are non-lenient, impossible dates such as the 31st of
 * April are errors instead of rolling over. Bad input is reported with unchecked exceptions.
 */
package com.dralanor.scratch.core.json.minimal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads ISO 8601 date strings such as "2017-05-04", "2017-05-04T10:20:30Z",
 * "2017-05-04T10:20:30.123+02:00" or "2017-05-04T10:20:30-0500". A missing zone is read as UTC.
 */
final class SCRATCHIso8601 {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private SCRATCHIso8601() {
    }

    /**
     * @throws NumberFormatException when the string is not in ISO 8601 form
     */
    static Calendar toCalendar(final String iso8601String) {
        if (iso8601String == null) {
            throw new NumberFormatException("Null date string");
        }

        final String s = iso8601String.trim();
        try {
            // pos is the index of the next unread character. Each field reads a fixed width from
            // pos, and a separator is skipped only when present, so "20170504T102030Z" parses as
            // well as the dashed form.
            int pos = 0;
            final int year = Integer.parseInt(s.substring(pos, pos + 4));
            pos += 4;
            pos = skip(s, pos, '-');
            final int month = Integer.parseInt(s.substring(pos, pos + 2));
            pos += 2;
            pos = skip(s, pos, '-');
            final int day = Integer.parseInt(s.substring(pos, pos + 2));
            pos += 2;

            int hour = 0;
            int minute = 0;
            int second = 0;
            int millisecond = 0;
            TimeZone timeZone = UTC;

            if (pos < s.length() && (s.charAt(pos) == 'T' || s.charAt(pos) == ' ')) {
                pos++;
                hour = Integer.parseInt(s.substring(pos, pos + 2));
                pos += 2;
                pos = skip(s, pos, ':');
                minute = Integer.parseInt(s.substring(pos, pos + 2));
                pos += 2;
                pos = skip(s, pos, ':');
                // Seconds are optional: "2017-05-04T10:20Z" leaves second at 0 and goes on to the
                // zone.
                if (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                    second = Integer.parseInt(s.substring(pos, pos + 2));
                    pos += 2;
                }
                if (pos < s.length() && (s.charAt(pos) == '.' || s.charAt(pos) == ',')) {
                    pos++;
                    final int start = pos;
                    while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                        pos++;
                    }
                    if (pos == start) {
                        throw new NumberFormatException("Missing fraction of second in " + s);
                    }
                    // Only milliseconds are kept: ".5" is 500 ms, ".123456" is 123 ms.
                    final String fraction = (s.substring(start, pos) + "00").substring(0, 3);
                    millisecond = Integer.parseInt(fraction);
                }
                if (pos < s.length()) {
                    final char zoneSign = s.charAt(pos);
                    if (zoneSign == 'Z') {
                        pos++;
                    } else if (zoneSign == '+' || zoneSign == '-') {
                        // The offset takes the rest of the string with colons removed. "+02:00"
                        // gives "0200" and the zone "GMT+02:00"; "-05" gives "05" and the zone
                        // "GMT-05:00"; "+2:00" gives "200" and is rejected.
                        final String offset = s.substring(pos + 1).replace(":", "");
                        if (offset.length() != 2 && offset.length() != 4) {
                            throw new NumberFormatException("Invalid time zone in " + s);
                        }
                        final int offsetHours = Integer.parseInt(offset.substring(0, 2));
                        final int offsetMinutes = offset.length() == 4 ? Integer.parseInt(offset.substring(2, 4)) : 0;
                        timeZone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%c%02d:%02d", zoneSign, offsetHours, offsetMinutes));
                        pos = s.length();
                    } else {
                        throw new NumberFormatException("Invalid time zone in " + s);
                    }
                }
            }

            // Catches anything the steps above left unread, such as "2017-05-04X" or "10:20:30Zx".
            if (pos != s.length()) {
                throw new NumberFormatException("Unexpected characters in " + s);
            }

            final Calendar calendar = new GregorianCalendar(timeZone, Locale.US);
            calendar.setLenient(false);
            // clear() drops the current time that the constructor set, so none of those fields can
            // mix with the parsed ones.
            calendar.clear();
            calendar.set(year, month - 1, day, hour, minute, second);
            calendar.set(Calendar.MILLISECOND, millisecond);
            // Forces validation of the fields, which throws for out-of-range values.
            calendar.getTimeInMillis();
            return calendar;
        } catch (final IndexOutOfBoundsException | IllegalArgumentException e) {
            if (e instanceof NumberFormatException) {
                throw e;
            }
            throw new NumberFormatException("Invalid ISO 8601 date: " + s);
        }
    }

    /**
     * Reads a date written in the given SimpleDateFormat pattern; a pattern without a zone is read
     * as UTC.
     *
     * @throws IllegalArgumentException when the string does not match the pattern
     */
    static Calendar toCalendar(final String dateString, final String pattern) {
        // A new format is made on every call, because SimpleDateFormat keeps parse state and is
        // not meant to be shared between threads.
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(UTC);
        format.setLenient(false);
        try {
            final Calendar calendar = new GregorianCalendar(UTC, Locale.US);
            // parse(String) reads from the start and need not use the whole string, so any text
            // after the matched part is not checked.
            calendar.setTime(format.parse(dateString));
            return calendar;
        } catch (final ParseException e) {
            throw new IllegalArgumentException("Date \"" + dateString + "\" does not match pattern " + pattern, e);
        }
    }

    private static int skip(final String s, final int pos, final char separator) {
        // Returns pos unchanged when the separator is absent or the string has ended, which is
        // what makes every separator optional.
        return pos < s.length() && s.charAt(pos) == separator ? pos + 1 : pos;
    }
}
