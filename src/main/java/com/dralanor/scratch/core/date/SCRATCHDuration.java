/*
 * Every factory converts to milliseconds through TimeUnit, so durations compare equal by total
 * length alone: ofMinutes(1) equals ofSeconds(60).
 */
package com.dralanor.scratch.core.date;

import com.dralanor.scratch.core.Validate;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * An immutable amount of time, kept in milliseconds.
 */
public final class SCRATCHDuration implements Serializable {
    /**
     * The sign is not checked, so negative or zero durations can be built.
     */
    private final long millis;

    private SCRATCHDuration(long millis) {
        this.millis = millis;
    }

    public static SCRATCHDuration of(long amount, TimeUnit unit) {
        Validate.notNull(unit);
        // TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing.
        // It also truncates amounts below a millisecond, so 1500 microseconds becomes 1 ms.
        return new SCRATCHDuration(unit.toMillis(amount));
    }

    public static SCRATCHDuration ofSeconds(long seconds) {
        return of(seconds, TimeUnit.SECONDS);
    }

    public static SCRATCHDuration ofMinutes(long minutes) {
        return of(minutes, TimeUnit.MINUTES);
    }

    public static SCRATCHDuration ofHours(long hours) {
        return of(hours, TimeUnit.HOURS);
    }

    public long toMillis() {
        return millis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return millis == ((SCRATCHDuration) o).millis;
    }

    @Override
    public int hashCode() {
        // Folds the two halves of the long as Long.hashCode does, which keeps hashCode consistent
        // with equals on millis.
        return (int) (millis ^ (millis >>> 32));
    }

    @Override
    public String toString() {
        return millis + "ms";
    }
}
