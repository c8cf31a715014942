/*
 * Maps a nullable Boolean JSON property through its string form: reading parses the value from
 * getString, writing stores toString() with setString, and null passes through both ways.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonDeserializer;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;

import javax.annotation.Nullable;

public class BooleanSerializer implements SCRATCHJsonSerializer<Boolean>, SCRATCHJsonDeserializer<Boolean> {
    @Nullable
    @Override
    public Boolean deserialize(SCRATCHJsonNode node, String propertyName) {
        if (!node.hasProperty(propertyName)) {
            return null;
        }
        String value = node.getString(propertyName);
        // Boolean.valueOf gives true only for "true" in any letter case, so any other string, such
        // as "1", reads as false.
        return value == null ? null : Boolean.valueOf(value);
    }

    @Override
    public void serialize(SCRATCHMutableJsonNode node, String propertyName, Boolean property) {
        node.setString(propertyName, property == null ? null : property.toString());
    }
}
