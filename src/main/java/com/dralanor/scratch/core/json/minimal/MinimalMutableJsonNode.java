/*
 * Every setter writes through JsonObject.set on the inherited jsonObject, which adds the key or
 * replaces its value. A null argument becomes Json.NULL, so the key stays in the object with a
 * JSON null value instead of being removed. Boxed numbers and booleans are unboxed only after the
 * null check, so a null never reaches intValue() or the like. Nested nodes and arrays go through
 * MinimalJsonValues.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/**
 * Writable JSON object on a minimal-json JsonObject. Null values are written as JSON null.
 */
public class MinimalMutableJsonNode extends MinimalJsonNode implements SCRATCHMutableJsonNode {

    public MinimalMutableJsonNode() {
        this(new JsonObject());
    }

    public MinimalMutableJsonNode(final JsonObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void setString(final String propertyName, final String value) {
        jsonObject.set(propertyName, value == null ? Json.NULL : Json.value(value));
    }

    @Override
    public void setInt(final String propertyName, final Integer value) {
        jsonObject.set(propertyName, value == null ? Json.NULL : Json.value(value.intValue()));
    }

    @Override
    public void setLong(final String propertyName, final Long value) {
        jsonObject.set(propertyName, value == null ? Json.NULL : Json.value(value.longValue()));
    }

    @Override
    public void setDouble(final String propertyName, final Double value) {
        // Json.value(double) rejects NaN and infinite values with IllegalArgumentException,
        // because JSON has no literal for them.
        jsonObject.set(propertyName, value == null ? Json.NULL : Json.value(value.doubleValue()));
    }

    @Override
    public void setBoolean(final String propertyName, final Boolean value) {
        jsonObject.set(propertyName, value == null ? Json.NULL : Json.value(value.booleanValue()));
    }

    @Override
    public void setJsonNode(final String propertyName, final SCRATCHJsonNode value) {
        // A null node is still written as a key, so hasProperty then returns true for it.
        jsonObject.set(propertyName, MinimalJsonValues.toJsonValue(value));
    }

    @Override
    public void setJsonArray(final String propertyName, final SCRATCHJsonArray value) {
        jsonObject.set(propertyName, MinimalJsonValues.toJsonValue(value));
    }
}
