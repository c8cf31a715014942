/*
 * Stores strings, longs and booleans in the given SharedPreferences. Reads return the stored value
 * or the caller's default, and each write is its own edit, saved with apply.
 */
package com.dralanor.scratch.core.storage;

import android.content.SharedPreferences;

/**
 * Keeps the values in SharedPreferences, so they survive launches of the app.
 */
public class AndroidKeyValueStorage implements SCRATCHKeyValueStorage {

    private final SharedPreferences sharedPreferences;

    public AndroidKeyValueStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        // A null string removes the key instead of storing null, so the next read returns the
        // caller's default.
        if (value == null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        // As with SharedPreferences, reading a key stored under a different type throws
        // ClassCastException instead of returning the default.
        return sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        // apply changes the in-memory preferences at once and saves them to disk in the
        // background.
        sharedPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
