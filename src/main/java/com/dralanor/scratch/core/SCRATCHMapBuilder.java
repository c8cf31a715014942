/*
 * Accumulates entries in a private HashMap and returns a copy from each build(), so the builder
 * can keep adding entries without changing maps it has already returned.
 */
package com.dralanor.scratch.core;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Builds a map of named parameters fluently: <code>SCRATCHMapBuilder.builder().and("value", false).build()</code>.
 */
@ParametersAreNonnullByDefault
public class SCRATCHMapBuilder {
    /**
     * A HashMap accepts the null values that and() allows; the built maps have no defined
     * iteration order.
     */
    private final Map<String, Object> map = new HashMap<>();

    private SCRATCHMapBuilder() {
    }

    @Nonnull
    public static SCRATCHMapBuilder builder() {
        return new SCRATCHMapBuilder();
    }

    /**
     * Puts the entry, replacing the value of a key already added.
     */
    @Nonnull
    public SCRATCHMapBuilder and(String key, @Nullable Object value) {
        map.put(key, value);
        return this;
    }

    /**
     * @return a new map holding the entries added so far
     */
    @Nonnull
    public Map<String, Object> build() {
        return new HashMap<>(map);
    }
}
