/*
 * Pairs a String preference's name with its default, which may be null; both are fixed at
 * construction, and toString returns the name.
 */
package com.dralanor.scratch.preferences;

/**
 * Names a String preference and the value it has when no layer holds one.
 */
public class SCRATCHStringApplicationPreferenceKey {

    private final String key;
    private final String defaultValue;

    public SCRATCHStringApplicationPreferenceKey(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return key;
    }
}
