/*
 * Converts a LocalizedName to and from a JSON object whose property names are language codes.
 * deserialize copies every property into a fresh map and wraps it as unmodifiable. serialize
 * writes each map entry into a new object and stores that object under the target key.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonDeserializer;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LocalizedNameSerializer implements SCRATCHJsonSerializer<LocalizedName>, SCRATCHJsonDeserializer<LocalizedName> {

    @Override
    public LocalizedName deserialize(SCRATCHJsonNode datastoreJsonNode, String sourceKey) {
        // A missing key gives null rather than an empty LocalizedName, so callers must handle a
        // null result.
        if(!datastoreJsonNode.hasProperty(sourceKey)) {
            return null;
        }

        SCRATCHJsonNode localizedProperties = datastoreJsonNode.getJsonNode(sourceKey);
        Map<String, String> values = new HashMap<>();
        // For example, {"en":"Truck","fr":"Camion"} becomes a two-entry map.
        for (String key : localizedProperties.keySet()) {
            values.put(key, localizedProperties.getString(key));
        }

        return new LocalizedName(Collections.unmodifiableMap(values));
    }

    @Override
    public void serialize(SCRATCHMutableJsonNode mutableJsonNode, String targetKey, LocalizedName localizedName) {
        SCRATCHMutableJsonNode localizedProperties = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        // A null name or null map still writes an empty object, so reading that object back gives
        // an empty LocalizedName, not null.
        if(localizedName != null && localizedName.values() != null) {
            for (Map.Entry<String, String> entry : localizedName.values().entrySet()) {
                localizedProperties.setString(entry.getKey(), entry.getValue());
            }
        }

        mutableJsonNode.setJsonNode(targetKey, localizedProperties);
    }
}
