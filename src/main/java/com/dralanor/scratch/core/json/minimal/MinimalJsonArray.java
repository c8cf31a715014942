/*
 * Wraps a minimal-json JsonArray and reads its elements by index as typed values. When an element
 * is JSON null or of the wrong type, a fallback is returned instead. Each plain getter passes a
 * MinimalJsonNode default (0, false or an empty string) into a shared lookup. Each nullable getter
 * passes null, so callers can tell a missing or mismatched value from a real zero. Nested objects
 * and arrays come back inside new MinimalJsonNode and MinimalJsonArray wrappers around the same
 * underlying values.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class MinimalJsonArray implements SCRATCHJsonArray {
    /**
     * getArray(int) returns this for a JSON null element, so callers must null-check nested
     * arrays.
     */
    public static final SCRATCHJsonArray DEFAULT_JSON_ARRAY = null;

    protected final JsonArray array;

    public MinimalJsonArray(final JsonArray array) {
        this.array = array;
    }

    @Override
    public String getString(final int index) {
        return getString(index, MinimalJsonNode.DEFAULT_STRING);
    }

    @Override
    public String getNullableString(final int index) {
        return getString(index, null);
    }

    /**
     * The index goes to array.get unchecked, and other element kinds are not converted, so a
     * number element such as 5 gives defaultValue rather than "5".
     */
    public String getString(final int index, final String defaultValue) {
        final JsonValue jsonValue = array.get(index);

        return !isNull(jsonValue) && jsonValue.isString() ? jsonValue.asString() : defaultValue;
    }

    @Override
    public int getInt(final int index) {
        return getInt(index, MinimalJsonNode.DEFAULT_INTEGER);
    }

    @Override
    public Integer getNullableInt(final int index) {
        return getInt(index, null);
    }

    private Integer getInt(final int index, final Integer defaultValue) {
        final JsonValue jsonValue = array.get(index);

        return !isNull(jsonValue) && jsonValue.isNumber() ? Integer.valueOf(jsonValue.asInt()) : defaultValue;
    }

    @Override
    public long getLong(final int index) {
        return getLong(index, MinimalJsonNode.DEFAULT_LONG);
    }

    @Override
    public Long getNullableLong(final int index) {
        return getLong(index, null);
    }

    private Long getLong(final int index, final Long defaultValue) {
        final JsonValue jsonValue = array.get(index);

        return !isNull(jsonValue) && jsonValue.isNumber() ? Long.valueOf(jsonValue.asLong()) : defaultValue;
    }

    @Override
    public double getDouble(final int index) {
        return getDouble(index, MinimalJsonNode.DEFAULT_DOUBLE);
    }

    @Override
    public Double getNullableDouble(final int index) {
        return getDouble(index, null);
    }

    private Double getDouble(final int index, final Double defaultValue) {
        final JsonValue jsonValue = array.get(index);

        return !isNull(jsonValue) && jsonValue.isNumber() ? Double.valueOf(jsonValue.asDouble()) : defaultValue;
    }

    @Override
    public boolean getBoolean(final int index) {
        return getBoolean(index, MinimalJsonNode.DEFAULT_BOOLEAN);
    }

    @Override
    public Boolean getNullableBoolean(final int index) {
        return getBoolean(index, null);
    }

    /**
     * Unlike MinimalJsonNode.getBoolean, numbers count as booleans here: 0 gives false, any other
     * integer such as 2 gives true, and strings fall back to defaultValue.
     */
    private Boolean getBoolean(final int index, final Boolean defaultValue) {
        final JsonValue jsonValue = array.get(index);

        if (!isNull(jsonValue)) {
            if (jsonValue.isBoolean()) {
                return jsonValue.asBoolean();
            } else if (jsonValue.isNumber()) {
                return jsonValue.asInt() != 0;
            }
        }

        return defaultValue;
    }

    @Override
    public SCRATCHJsonNode getNode(final int index) {
        final JsonValue jsonValue = array.get(index);

        // A JSON null element yields DEFAULT_JSON_NODE, which is null; any other element is read
        // with asObject and wrapped.
        return isNull(jsonValue) ? MinimalJsonNode.DEFAULT_JSON_NODE : new MinimalJsonNode(jsonValue.asObject());
    }

    @Override
    public SCRATCHJsonArray getArray(final int index) {
        final JsonValue jsonValue = array.get(index);

        return isNull(jsonValue) ? DEFAULT_JSON_ARRAY : new MinimalJsonArray(jsonValue.asArray());
    }

    @Override
    public int size() {
        return array.size();
    }

    /**
     * Covers both a Java null and the JSON null literal, which minimal-json represents as a
     * distinct value.
     */
    private boolean isNull(final JsonValue jsonValue) {
        return jsonValue == null || jsonValue.isNull();
    }

    @Override
    public String toString() {
        // JsonArray is itself a JsonValue, so the same null test applies here; a wrapper built
        // around null prints as null.
        return isNull(array) ? null : array.toString();
    }

    /**
     * Exposes the wrapped array itself rather than a copy, so changes made through it show up in
     * this wrapper.
     */
    public JsonArray getArray() {
        return array;
    }
}
