/*
 * Mutable model holding a map from string keys to inner string-to-string maps, with value
 * equality, deep copying and a builder. The copy constructor, newCopy and Builder(Translations)
 * all go through copyFrom, which rebuilds both map levels into new HashMaps, while setMap and
 * Builder.map store the given map as is. The no-argument constructor leaves map null, so
 * validateNonnull is what reports a builder that was never given one.
 */
package com.dralanor.circumflex.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Lightweight implementation of {@link Translations}.
 */
public class TranslationsImpl implements Translations, SCRATCHMutableCopyable<Translations> {

    @Nonnull
    Map<String, Map<String, String>> map;

    public TranslationsImpl(Translations t) {
        this();
        copyFrom(t);
    }

    /**
     * Default values are set in {@link #applyDefaults()}.
     */
    TranslationsImpl() {
        // Nothing to do.
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, an instance of a subclass never equals a plain
        // TranslationsImpl, even when the maps are equal.
        if ( (o == null) || (getClass() != o.getClass()) ) return false;

        Translations translations = (Translations) o;

        if (map() != null ? !map().equals(translations.map()) : translations.map() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Starting from 0, the result is just the map's hash code, or 0 when the map is null,
        // which agrees with equals.
        result = 31 * result + (map() != null ? map().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Translations" + "{" +
                "map=" + map +
                "}";
    }

    @Nonnull
    public Translations validateNonnull() {
        final List<String> nullNonNullFields = new ArrayList<String>();
        if (map() == null) {
            nullNonNullFields.add("map");
        }

        if (!nullNonNullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullNonNullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public TranslationsImpl newCopy() {
        return new TranslationsImpl(this);
    }

    /**
     * Copies one inner map into a fresh HashMap; keys and values are Strings and so are shared,
     * and a null inner map stays null.
     */
    private java.util.Map<String , java.lang.String> deepCopyStringMap(java.util.Map<String , java.lang.String> map) {
        if (map == null) {
            return null;
        }

        java.util.Map<String , java.lang.String> result = new java.util.HashMap<String , java.lang.String >();
        for (java.util.Map.Entry<String , java.lang.String> entry : map.entrySet()) {
          result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
    private java.util.Map<String , java.util.Map<String, java.lang.String>> deepCopyStringMapOfMaps(java.util.Map<String , java.util.Map<String, java.lang.String>> map) {
        if (map == null) {
            return null;
        }

        java.util.Map<String , java.util.Map<String, java.lang.String>> result = new java.util.HashMap<String , java.util.Map<String, java.lang.String>>();
        for (java.util.Map.Entry<String , java.util.Map<String, java.lang.String>> entry : map.entrySet()) {
          // Each inner map is copied too, so changing the copy's inner maps leaves the source
          // untouched.
          result.put(entry.getKey(), deepCopyStringMap(entry.getValue()));
        }
        return result;
    }

    @Override
    public void copyFrom(@Nonnull Translations o) {
        // Replaces rather than merges: whatever map this object held before is dropped.
        this.map = deepCopyStringMapOfMaps(o.map());
    }

    /**
     * Returns a {@link com.dralanor.circumflex.model.TranslationsImpl.Builder}
     * to facilitate object rewriting.
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns a copy {@link com.dralanor.circumflex.model.TranslationsImpl.Builder}
     * to facilitate editing a copy of this object.
     */
    @Nonnull
    public static Builder builder(@Nonnull Translations copy) {
        return new Builder(copy);
    }

    public TranslationsImpl applyDefaults() {
        // No field has a default, so build returns the instance unchanged.
        return this;
    }

    @Override
    @Nonnull
    public Map<String, Map<String, String>> map() {
        return map;
    }

    public void setMap(@Nonnull Map<String, Map<String, String>> map) {
        this.map = map;
    }

    /**
     * Builder implementation for {@link com.dralanor.circumflex.model.TranslationsImpl}.
     * Example: <pre>
     * TranslationsImpl obj = TranslationsImpl.builder()
     *     .map(map)
     *     .build();</pre>
     * @see com.dralanor.circumflex.model.TranslationsImpl#builder()
     */
    @SCRATCHBuilderCheck({"map" })
    public static class Builder {
        // Created once per builder, and build returns this same object, so calls on the builder
        // after build change the object already returned.
        private final TranslationsImpl instance;

        public Builder() {
            instance = new TranslationsImpl();
        }

        public Builder(@Nonnull Translations copy) {
            // Starts from a deep copy of the given object, so editing through the builder leaves
            // the original alone.
            instance = new TranslationsImpl(copy);
        }

        public Builder map(@Nonnull Map<String, Map<String, String>> map) {
            // Stores the caller's map itself without copying, so later changes to that map show
            // through the built object.
            instance.setMap(map);
            return this;
        }

        /**
         * Creates a new instance of {@link com.dralanor.circumflex.model.TranslationsImpl}.
         */
        @Nonnull
        public TranslationsImpl build() {
            return instance.applyDefaults();
        }
    }
}
