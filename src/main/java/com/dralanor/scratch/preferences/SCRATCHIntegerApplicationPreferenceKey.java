/*
 * Pairs an int preference's name with its default, both fixed at construction; toString returns
 * just the name, so the key prints as that name.
 */
package com.dralanor.scratch.preferences;

/**
 * Names a int preference and the value it has when no layer holds one.
 */
public class SCRATCHIntegerApplicationPreferenceKey {

    private final String key;
    private final int defaultValue;

    public SCRATCHIntegerApplicationPreferenceKey(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return key;
    }
}
