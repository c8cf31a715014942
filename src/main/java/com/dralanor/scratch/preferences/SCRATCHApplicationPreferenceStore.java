/*
 * Reads typed preference values; each key type carries its name and its default, and each getter
 * returns one value.
 */
package com.dralanor.scratch.preferences;

/**
 * Typed read access to the application's preferences.
 */
public interface SCRATCHApplicationPreferenceStore {

    int getIntValue(SCRATCHIntegerApplicationPreferenceKey key);

    boolean getBoolValue(SCRATCHBooleanApplicationPreferenceKey key);

    String getStringValue(SCRATCHStringApplicationPreferenceKey key);
}
