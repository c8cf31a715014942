/*
 * Stores a single map from string keys to values, written and read as a whole.
 */
package com.dralanor.scratch.core.storage;

import java.util.Map;

/**
 * Keeps one map of values.
 */
public interface SCRATCHDictionaryStorage {

    /**
     * Replaces the whole stored map.
     */
    void writeToStorage(Map<String, Object> dictionary);

    Map<String, Object> readFromStorage();
}
