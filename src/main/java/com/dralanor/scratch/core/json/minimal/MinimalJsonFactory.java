/*
 * Backs SCRATCHJsonFactory with minimal-json. Each call wraps a new, empty JsonObject or JsonArray
 * in the matching mutable SCRATCH type, so results never share state.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/**
 * Creates empty minimal-json backed objects and arrays.
 */
public class MinimalJsonFactory implements SCRATCHJsonFactory {

    @Override
    public SCRATCHMutableJsonNode newMutableJsonNode() {
        return new MinimalMutableJsonNode();
    }

    @Override
    public SCRATCHMutableJsonArray newMutableJsonArray() {
        return new MinimalMutableJsonArray();
    }
}
