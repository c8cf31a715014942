/*
 * Pairs a boolean preference's name with its default. Both are fixed at construction, and toString
 * gives the name, so the key reads as its name in text.
 */
package com.dralanor.scratch.preferences;

/**
 * Names a boolean preference and the value it has when no layer holds one.
 */
public class SCRATCHBooleanApplicationPreferenceKey {

    private final String key;
    private final boolean defaultValue;

    public SCRATCHBooleanApplicationPreferenceKey(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return key;
    }
}
