/*
 * SCRATCHJsonMapperImpl.stringListToJsonArray appends each list entry in order through addString.
 */
package com.dralanor.scratch.core.json;

/**
 * A JSON array that can be appended to. A null node is appended as JSON null. toString() gives
 * the JSON text.
 */
public interface SCRATCHMutableJsonArray extends SCRATCHJsonArray {

    void addNode(SCRATCHJsonNode node);

    void addString(String value);
}
