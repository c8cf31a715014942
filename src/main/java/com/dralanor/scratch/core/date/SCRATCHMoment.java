/*
 * Wraps a millisecond count with value semantics. Arithmetic returns new instances, and equals,
 * hashCode and compareTo all use that count alone, so moments can serve as map keys and sort
 * chronologically.
 */
package com.dralanor.scratch.core.date;

import com.dralanor.scratch.core.Validate;

import java.io.Serializable;
import java.util.Date;

/**
 * An immutable instant, in milliseconds since the epoch.
 */
public final class SCRATCHMoment implements Serializable, Comparable<SCRATCHMoment> {
    private final long timeMillis;

    private SCRATCHMoment(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public static SCRATCHMoment createInstance(long timeMillis) {
        return new SCRATCHMoment(timeMillis);
    }

    /**
     * @return the current moment of the date provider
     */
    public static SCRATCHMoment now(SCRATCHDateProvider dateProvider) {
        // Reads the provider once and keeps only its milliseconds.
        return new SCRATCHMoment(Validate.notNull(dateProvider).now().getTime());
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public SCRATCHMoment addMillis(long millis) {
        // Negative millis move the moment earlier: 5000 plus -2000 gives 3000.
        return new SCRATCHMoment(timeMillis + millis);
    }

    /**
     * @return this moment minus the other, in milliseconds: positive when this moment is later
     */
    public long differenceInMs(SCRATCHMoment other) {
        // Example: a moment at 5000 minus one at 2000 gives 3000, and swapping them gives -3000.
        return timeMillis - other.timeMillis;
    }

    @Override
    public int compareTo(SCRATCHMoment other) {
        // Uses Long.compare rather than subtraction, so moments far apart cannot overflow into the
        // wrong sign.
        return Long.compare(timeMillis, other.timeMillis);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return timeMillis == ((SCRATCHMoment) o).timeMillis;
    }

    @Override
    public int hashCode() {
        return (int) (timeMillis ^ (timeMillis >>> 32));
    }

    @Override
    public String toString() {
        // Date.toString prints in the default time zone, so the text depends on the device
        // settings.
        return "SCRATCHMoment{" + new Date(timeMillis) + "}";
    }
}
