/*
 * A static, linear lookup over an array of keyed values.
 */
package com.dralanor.scratch.core.entity;

/**
 * Finds a value by its key.
 */
public final class SCRATCHKeyTypeMapper {

    private SCRATCHKeyTypeMapper() {
    }

    /**
     * @return the first value whose key equals the given key, or defaultValue when none does or
     * the key is null
     */
    public static <T extends SCRATCHKeyType> T fromKey(String key, T[] values, T defaultValue) {
        if (key != null) {
            for (T value : values) {
                // equals is called on the given key, so a value with a null key is passed over,
                // and case matters.
                if (key.equals(value.getKey())) {
                    return value;
                }
            }
        }
        return defaultValue;
    }
}
