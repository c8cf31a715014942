/*
 * Value object for the qualifier pairs of a binding, usable as a hash key because equals and
 * hashCode both come from the wrapped map.
 */
package com.dralanor.itch.core.qualifier;

import java.util.Collections;
import java.util.Map;

/**
 * Immutable set of qualifier name/value pairs that tells apart several bindings of the same type.
 * Two instances are equal when they hold the same pairs.
 */
public final class ItchQualifierValues {
    /**
     * Shared by every caller of empty(); it equals any other instance whose map is empty.
     */
    private static final ItchQualifierValues EMPTY = new ItchQualifierValues(Collections.<String, Object>emptyMap());

    private final Map<String, Object> values;

    private ItchQualifierValues(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * The shared instance without any qualifier, used for the default binding of a type.
     */
    public static ItchQualifierValues empty() {
        return EMPTY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass() test is strict, but since the class is final it behaves the same as an
        // instanceof test.
        if (o == null || getClass() != o.getClass()) return false;

        return values.equals(((ItchQualifierValues) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "ItchQualifierValues" + values;
    }
}
