/*
 * Declares the read half of per-property JSON conversion, taking a node and the name of the
 * property to read.
 */
package com.dralanor.scratch.model.mapping.json;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

/**
 * Reads one property value of type T from a JSON node under the given name.
 */
public interface SCRATCHJsonDeserializer<T> {
    T deserialize(SCRATCHJsonNode node, String propertyName);
}
