/*
 * Holds the single minimal-json value a document parses to, or null for blank text. getObject and
 * getArray check the value's kind and wrap it in a new SCRATCH object on each call, so a scalar
 * document such as "42" gives null from both. toString writes the value back as minimal-form JSON,
 * or "" for the empty root.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;
import com.eclipsesource.json.ParseException;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * Root of a document parsed with minimal-json. An empty or null text gives an empty root whose
 * object and array are both null; any other text must be valid JSON.
 */
public class MinimalJsonRootNode implements SCRATCHJsonRootNode {

    private final JsonValue value;

    /**
     * @throws SCRATCHJsonParserException when the text is not empty and not valid JSON
     */
    public MinimalJsonRootNode(final String json) {
        this(parse(json));
    }

    public MinimalJsonRootNode(final JsonValue value) {
        this.value = value;
    }

    private static JsonValue parse(final String json) {
        // Blank means nothing is left after trim(), so "   " gives the empty root instead of an
        // error.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }

        try {
            return Json.parse(json);
        } catch (final ParseException e) {
            throw new SCRATCHJsonParserException("Invalid JSON: " + e.getMessage(), e);
        }
    }

    @Override
    public SCRATCHJsonNode getObject() {
        return value != null && value.isObject() ? new MinimalJsonNode(value.asObject()) : null;
    }

    @Override
    public SCRATCHJsonArray getArray() {
        return value != null && value.isArray() ? new MinimalJsonArray(value.asArray()) : null;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
