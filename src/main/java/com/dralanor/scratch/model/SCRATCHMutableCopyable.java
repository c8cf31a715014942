/*
 * Adds in-place copying to newCopy, so callers can choose between a fresh instance and updating an
 * existing one.
 */
package com.dralanor.scratch.model;

/**
 * A copyable model that can also take over the state of another instance in place, so holders of
 * this instance see the new values.
 */
public interface SCRATCHMutableCopyable<T> extends SCRATCHCopyable<T> {
    void copyFrom(T other);
}
