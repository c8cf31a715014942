/*
 * Keeps a string-keyed dictionary in memory and mirrors it into Android SharedPreferences. The
 * constructor loads a copy of everything already stored. readFromStorage hands back the in-memory
 * map. writeToStorage replaces both that map and the whole contents of the preferences. After
 * construction, reads never query the preferences again, so they reflect the initial load or the
 * last write.
 */
package com.dralanor.scratch.core.storage;

import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class AndroidDictionaryStorage implements SCRATCHDictionaryStorage {

    private final SharedPreferences sharedPreferences;
    /**
     * Not final: each write stores the caller's map reference itself, so later changes the caller
     * makes to that map show up in readFromStorage.
     */
    private Map<String, Object> dictionary;

    public AndroidDictionaryStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        // Copied into a HashMap so later edits to this map do not act on the map that getAll
        // returned.
        this.dictionary = new HashMap<>(sharedPreferences.getAll());
    }

    @Override
    public void writeToStorage(Map<String, Object> dictionary) {
        this.dictionary = dictionary;

        // Calling clear() first means that, once apply runs, the preferences lose any key absent
        // from the new dictionary or mapped to null.
        SharedPreferences.Editor editor = sharedPreferences.edit().clear();
        for (Map.Entry<String, Object> entry : dictionary.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Collection<?>) {
                    Collection<?> collection = (Collection<?>) value;
                    Iterator<?> iterator = collection.iterator();
                    // Only the first element is type-checked, and an empty collection passes and
                    // is stored as an empty string set.
                    if (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (!(next instanceof String)) {
                            throw new IllegalArgumentException("Object with key " + key + " of type Set<" + next.getClass().getName() + "> cannot be persisted.");
                        }
                    }
                    // Any Collection, not only a Set, is stored as a string set, so list order and
                    // duplicates are lost.
                    editor.putStringSet(key, new HashSet<>((Collection<String>) collection));
                } else {
                    // A value such as a Double is rejected here. The throw happens before apply,
                    // so nothing from this editor is committed, though the in-memory dictionary
                    // was already replaced above.
                    throw new IllegalArgumentException("Object with key " + key + " of type " + value.getClass().getName() + " cannot be persisted.");
                }
            }
        }
        // apply writes the changes in the background and reports no failure to the caller.
        editor.apply();
    }

    @Override
    public Map<String, Object> readFromStorage() {
        return dictionary;
    }
}
