/*
 * Answers every read with the key's own default and consults no layer, so each key's value stays
 * fixed whatever has been stored. A null key throws when its default is read.
 */
package com.dralanor.scratch.preferences;

/**
 * Answers every key with the default value the key carries.
 */
public class SCRATCHDefaultValueApplicationPreferenceStore implements SCRATCHApplicationPreferenceStore {

    @Override
    public int getIntValue(SCRATCHIntegerApplicationPreferenceKey key) {
        return key.getDefaultValue();
    }

    @Override
    public boolean getBoolValue(SCRATCHBooleanApplicationPreferenceKey key) {
        return key.getDefaultValue();
    }

    @Override
    public String getStringValue(SCRATCHStringApplicationPreferenceKey key) {
        return key.getDefaultValue();
    }
}
