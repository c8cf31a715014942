/*
 * Both overloads handle three cases in order. Null gives Json.NULL. A minimal-json wrapper gives
 * its own underlying value, or Json.NULL if it holds none. Anything else is parsed again from its
 * toString().
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

/**
 * Turns SCRATCH JSON nodes and arrays into minimal-json values so they can be nested in another
 * document. Nodes from another implementation are carried over through their JSON text.
 */
final class MinimalJsonValues {

    private MinimalJsonValues() {
    }

    static JsonValue toJsonValue(final SCRATCHJsonNode node) {
        if (node == null) {
            return Json.NULL;
        }
        if (node instanceof MinimalJsonNode) {
            final JsonValue object = ((MinimalJsonNode) node).getObject();
            return object == null ? Json.NULL : object;
        }
        // Depends on toString() returning JSON text; any other text makes Json.parse throw
        // minimal-json's ParseException, which is not wrapped here.
        return Json.parse(node.toString());
    }

    static JsonValue toJsonValue(final SCRATCHJsonArray array) {
        if (array == null) {
            return Json.NULL;
        }
        if (array instanceof MinimalJsonArray) {
            final JsonValue value = ((MinimalJsonArray) array).getArray();
            return value == null ? Json.NULL : value;
        }
        // Same conversion through the array's JSON text as for nodes above.
        return Json.parse(array.toString());
    }
}
