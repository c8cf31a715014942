/*
 * Appends to the JsonArray given to the constructor, reached through the inherited array field;
 * the no-argument constructor starts from an empty one. Strings become JSON string values, and
 * nodes go through MinimalJsonValues.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;

/**
 * Writable JSON array on a minimal-json JsonArray. A null node is appended as JSON null.
 */
public class MinimalMutableJsonArray extends MinimalJsonArray implements SCRATCHMutableJsonArray {

    public MinimalMutableJsonArray() {
        this(new JsonArray());
    }

    public MinimalMutableJsonArray(final JsonArray array) {
        super(array);
    }

    @Override
    public void addNode(final SCRATCHJsonNode node) {
        array.add(MinimalJsonValues.toJsonValue(node));
    }

    @Override
    public void addString(final String value) {
        array.add(value == null ? Json.NULL : Json.value(value));
    }
}
