/*
 * Contract for secret strings kept encrypted; AndroidEncryptedStorage implements it on
 * SharedPreferences.
 */
package com.dralanor.scratch.core.storage;

/**
 * Secret strings kept encrypted across launches of the app.
 */
public interface SCRATCHEncryptedStorage {

    /**
     * @return the value, or null when the key has none
     */
    String getString(String key);

    /**
     * In AndroidEncryptedStorage a null value removes the key.
     */
    void putString(String key, String value);

    void remove(String key);
}
