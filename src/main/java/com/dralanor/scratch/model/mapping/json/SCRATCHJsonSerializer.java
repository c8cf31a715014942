/*
 * Declares the write half of per-property JSON conversion, into a mutable node under the property
 * name.
 */
package com.dralanor.scratch.model.mapping.json;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/**
 * Writes one property value of type T into a JSON node under the given name.
 */
public interface SCRATCHJsonSerializer<T> {
    void serialize(SCRATCHMutableJsonNode node, String propertyName, T property);
}
