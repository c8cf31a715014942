/*
 * Stores raw preference values under their string names and also reads string preferences by typed
 * key.
 */
package com.dralanor.scratch.preferences;

/**
 * One source of preference values, kept untyped under string keys.
 */
public interface SCRATCHApplicationPreferenceStoreLayer {

    /**
     * @return the stored value, or null when the key has none
     */
    Object getValue(String key);

    void putValue(String key, Object value);

    String getStringValue(SCRATCHStringApplicationPreferenceKey key);
}
