/*
 * Static helpers that let callers treat a null collection or map as empty instead of checking for
 * null at each call site.
 */
package com.dralanor.scratch.core;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Null-safe collection helpers.
 */
public final class SCRATCHCollectionUtils {

    private SCRATCHCollectionUtils() {
    }

    /**
     * @return true when the collection is null or empty
     */
    public static boolean isNullOrEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * @return true when the collection holds at least one item
     */
    public static boolean isNotEmpty(@Nullable Collection<?> collection) {
        return !isNullOrEmpty(collection);
    }

    /**
     * @return the list, or an empty immutable list when it is null
     */
    @Nonnull
    public static <T> List<T> nullSafe(@Nullable List<T> list) {
        // Returns the caller's own list when it is non-null, so changes made through the result
        // reach the original; the empty replacement throws on modification.
        return list == null ? Collections.<T>emptyList() : list;
    }

    /**
     * @return the map, or an empty immutable map when it is null
     */
    @Nonnull
    public static <K, V> Map<K, V> nullSafe(@Nullable Map<K, V> map) {
        return map == null ? Collections.<K, V>emptyMap() : map;
    }

    /**
     * Adds the items to the collection when there are any.
     *
     * @return true when the collection changed
     */
    public static <T> boolean safeAddAll(Collection<T> collection, @Nullable Collection<? extends T> items) {
        // Short-circuits on null items, so the target is never touched in that case; the target
        // itself must be non-null, and adding an empty collection returns false.
        return items != null && collection.addAll(items);
    }
}
