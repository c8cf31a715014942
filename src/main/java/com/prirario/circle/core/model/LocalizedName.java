/*
 * Holds translations keyed by language code and returns the entry for the current language code
 * from LocalizedStringSourceAccessor.
 */
package com.prirario.circle.core.model;

import com.prirario.circle.core.utils.LocalizedStringSourceAccessor;
import com.dralanor.scratch.model.SCRATCHCopyable;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LocalizedName implements SCRATCHCopyable<LocalizedName>, Serializable {

    private final Map<String, String> values;

    public LocalizedName(Map<String, String> values) {
        this.values = values;
    }

    @Nullable
    public String value() {
        // Throws NullPointerException if the constructor received a null map, and returns null
        // when the current language has no entry.
        return values().get(LocalizedStringSourceAccessor.getLanguageCode());
    }

    @Nonnull
    @Override
    public LocalizedName newCopy() {
        // Returns the same instance, so every copy shares one map.
        return this;
    }

    @Nullable
    public Map<String, String> values() {
        return values;
    }
}
