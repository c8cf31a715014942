/*
 * Contract for storing typed values under string keys. Each getter takes a default, so a missing
 * key never needs a separate check.
 */
package com.dralanor.scratch.core.storage;

/**
 * Values kept under string keys across launches of the app. Getters give the default value when
 * the key has no value.
 */
public interface SCRATCHKeyValueStorage {

    String getString(String key, String defaultValue);

    /**
     * A null value removes the key.
     */
    void putString(String key, String value);

    long getLong(String key, long defaultValue);

    void putLong(String key, long value);

    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);
}
