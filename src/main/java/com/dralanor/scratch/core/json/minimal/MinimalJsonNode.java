/*
 * Wraps a minimal-json JsonObject and reads its properties by name as typed values, nested nodes,
 * arrays and dates. Every lookup goes through getJsonValue, which tolerates a null wrapped object,
 * and then through isNull. As a result, a missing property and a JSON null both give the default.
 * Plain getters use the public DEFAULT_* constants, while nullable getters pass null instead.
 * Equality and hashing follow the wrapped object, so two wrappers around equal JSON compare equal.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MinimalJsonNode implements SCRATCHJsonNode {
    /**
     * These defaults are shared with MinimalJsonArray; because DEFAULT_STRING is empty, a missing
     * string reads as "" from getString rather than null.
     */
    public static final boolean DEFAULT_BOOLEAN = false;
    public static final SCRATCHJsonNode DEFAULT_JSON_NODE = null;
    public static final double DEFAULT_DOUBLE = 0;
    public static final int DEFAULT_INTEGER = 0;
    public static final long DEFAULT_LONG = 0;
    public static final String DEFAULT_STRING = "";

    protected final JsonObject jsonObject;

    public MinimalJsonNode(final JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String getString(final String propertyName) {
        return getString(propertyName, DEFAULT_STRING);
    }

    @Override
    public String getNullableString(final String propertyName) {
        return getString(propertyName, null);
    }

    private String getString(final String propertyName, final String defaultValue) {
        final JsonValue jsonValue = getJsonValue(propertyName);

        return !isNull(jsonValue) && jsonValue.isString() ? jsonValue.asString() : defaultValue;
    }

    @Override
    public boolean hasProperty(final String propertyName) {
        // A property holding JSON null still counts as present, because JsonObject.get returns
        // null only for a name that is missing.
        return getJsonValue(propertyName) != null;
    }

    @Override
    public Type getType(final String propertyName) {
        final JsonValue jsonValue = getJsonValue(propertyName);

        // Returns null for a missing property but Type.NULL for an explicit JSON null, which lets
        // callers tell the two apart.
        return jsonValue == null ? null : jsonValue.isObject() ? Type.OBJECT
                : jsonValue.isArray() ? Type.ARRAY
                : jsonValue.isNumber() ? Type.NUMBER
                : jsonValue.isString() ? Type.STRING
                : jsonValue.isBoolean() ? Type.BOOLEAN
                : jsonValue.isNull() ? Type.NULL
                : null;
    }

    @Override
    public int getInt(final String propertyName) {
        return getInt(propertyName, DEFAULT_INTEGER);
    }

    @Override
    public Integer getNullableInt(final String propertyName) {
        return getInt(propertyName, null);
    }

    private Integer getInt(final String propertyName, final Integer defaultValue) {
        final JsonValue jsonValue = getJsonValue(propertyName);

        return !isNull(jsonValue) && jsonValue.isNumber() ? Integer.valueOf(jsonValue.asInt()) : defaultValue;
    }

    private JsonValue getJsonValue(final String propertyName) {
        // This null guard lets every getter on a wrapper of null return its default instead of
        // throwing.
        return jsonObject != null ? jsonObject.get(propertyName) : null;
    }

    @Override
    public boolean getBoolean(final String propertyName) {
        return getBoolean(propertyName, DEFAULT_BOOLEAN);
    }

    @Override
    public Boolean getNullableBoolean(final String propertyName) {
        return getBoolean(propertyName, null);
    }

    private Boolean getBoolean(final String propertyName, final Boolean defaultValue) {
        final JsonValue jsonValue = getJsonValue(propertyName);

        // Only real booleans match here; a number such as 1 gives defaultValue, although
        // MinimalJsonArray would read it as true.
        return !isNull(jsonValue) && jsonValue.isBoolean() ? Boolean.valueOf(jsonValue.asBoolean()) : defaultValue;
    }

    @Override
    public Date getDate(final String propertyName) {
        Date date = null;
        final JsonValue jsonValue = getJsonValue(propertyName);

        if (!isNull(jsonValue)) {
            // The value is read with asString without a type check, so the property must hold a
            // JSON string.
            final String dateString = jsonValue.asString();

            try {
                date = SCRATCHIso8601.toCalendar(dateString).getTime();
            } catch (final NumberFormatException e) {
                throw new SCRATCHJsonParserException(e);
            }
        }

        return date;
    }

    @Override
    public Date getDate(final String propertyName, String pattern) {
        final JsonValue jsonValue = getJsonValue(propertyName);

        // Returns null for a missing or JSON null property; unlike getDate(String), nothing thrown
        // by the patterned conversion is rewrapped.
        return !isNull(jsonValue) ? SCRATCHIso8601.toCalendar(jsonValue.asString(), pattern).getTime() : null;
    }

    @Override
    public SCRATCHJsonNode getJsonNode(final String propertyName) {
        final JsonValue jsonValue = getJsonValue(propertyName);

        // Any value that is not an object, including an array or a string, yields
        // DEFAULT_JSON_NODE, which is null.
        return jsonValue != null && jsonValue.isObject() ? new MinimalJsonNode(getJsonValue(propertyName).asObject()) : DEFAULT_JSON_NODE;
    }

    @Override
    public List<SCRATCHJsonNode> getJsonNodes(final String propertyName) {
        // Always returns a list, empty when the property is missing or not an array; each element
        // is converted with asObject, so elements must be objects.
        final List<SCRATCHJsonNode> jsonNodes = new ArrayList<SCRATCHJsonNode>();
        final JsonValue jsonValue = getJsonValue(propertyName);

        if (jsonValue != null && jsonValue.isArray()) {
            for (final JsonValue value : jsonValue.asArray()) {
                jsonNodes.add(new MinimalJsonNode(value.asObject()));
            }
        }

        return jsonNodes;
    }

    @Override
    public SCRATCHJsonArray getJsonArray(final String propertyName) {
        final JsonValue jsonValue = getJsonValue(propertyName);

        // Checks only for null, not for array type; a missing or JSON null property yields
        // DEFAULT_JSON_ARRAY, which is null.
        return isNull(jsonValue) ? MinimalJsonArray.DEFAULT_JSON_ARRAY : new MinimalJsonArray(jsonValue.asArray());
    }

    @Override
    public long getLong(final String propertyName) {
        return getLong(propertyName, DEFAULT_LONG);
    }

    @Override
    public Long getNullableLong(final String propertyName) {
        return getLong(propertyName, null);
    }

    private Long getLong(final String propertyName, final Long defaultValue) {
        final JsonValue jsonValue = getJsonValue(propertyName);

        return !isNull(jsonValue) && jsonValue.isNumber() ? Long.valueOf(jsonValue.asLong()) : defaultValue;
    }

    @Override
    public double getDouble(final String propertyName) {
        return getDouble(propertyName, DEFAULT_DOUBLE);
    }

    @Override
    public Double getNullableDouble(final String propertyName) {
        return getDouble(propertyName, null);
    }

    private Double getDouble(final String propertyName, final Double defaultValue) {
        final JsonValue jsonValue = getJsonValue(propertyName);

        return !isNull(jsonValue) && jsonValue.isNumber() ? Double.valueOf(jsonValue.asDouble()) : defaultValue;
    }

    @Override
    public Set<String> keySet() {
        final Set<String> set = new HashSet<String>();

        // Unlike the getters, this reads jsonObject directly, so the wrapper must hold a non-null
        // object; collecting into a HashSet drops the name order.
        for (final String name : jsonObject.names()) {
            set.add(name);
        }

        return set;
    }

    private boolean isNull(final JsonValue jsonValue) {
        return jsonValue == null || jsonValue.isNull();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final MinimalJsonNode otherNode = (MinimalJsonNode) o;

        // Two wrappers around null count as equal, which matches hashCode returning 0 for a null
        // object.
        if (jsonObject != null ? !jsonObject.equals(otherNode.jsonObject) : otherNode.jsonObject != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return jsonObject != null ? jsonObject.hashCode() : 0;
    }

    @Override
    public String toString() {
        return isNull(jsonObject) ? null : jsonObject.toString();
    }

    public JsonObject getObject() {
        return jsonObject;
    }
}
