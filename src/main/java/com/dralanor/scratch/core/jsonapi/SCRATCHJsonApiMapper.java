/*
 * Turns a JSON:API document into a list of entities, handing each resource to the subclass's
 * mapEntity. mapObjects first indexes every "included" entry by type and id. It then maps "data",
 * whether one object or an array, swapping in an included entry with the same key. Finally it
 * copies meta and links onto the result. The included map outlives each call, so entries from one
 * document stay available to later calls.
 */
package com.dralanor.scratch.core.jsonapi;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.HashMap;
import java.util.Map;

public abstract class SCRATCHJsonApiMapper<T> extends SCRATCHHttpJsonApiBidirectionalMapperImpl<T> {
    private Map<String, SCRATCHJsonNode> includedEntities;

    /**
     * A non-null map is kept as given, not copied, so included entries added while mapping also
     * appear in the caller's map; null gets a fresh map.
     */
    public SCRATCHJsonApiMapper(final Map<String, SCRATCHJsonNode> includedEntities) {
        this.includedEntities = new HashMap<String, SCRATCHJsonNode>();
        if (includedEntities != null) {
            this.includedEntities = includedEntities;
        }
    }

    @Override
    public SCRATCHJsonApiEntityList<T> mapObject(final SCRATCHJsonRootNode rootNode) {
        return mapObjects(rootNode.getObject());
    }

    public SCRATCHJsonApiEntityList<T> mapObjects(final SCRATCHJsonNode jsonNode) {
        final SCRATCHJsonApiEntityList<T> objects = new SCRATCHJsonApiEntityList<T>();

        // Included resources must be indexed before data is mapped, so that getIncludedNode can
        // find them.
        for (final SCRATCHJsonNode includedJsonNode : jsonNode.getJsonNodes("included")) {
            final String itemId = createEntityKey(includedJsonNode.getString("type"), includedJsonNode.getString("id"));
            includedEntities.put(itemId, includedJsonNode);
        }

        final SCRATCHJsonNode data = jsonNode.getJsonNode("data");
        // A single data object becomes a one-element list; when getJsonNode returns null, as
        // MinimalJsonNode does for an array or missing key, the array path runs, giving an empty
        // list if data is absent.
        if (data != null) {
            objects.add(mapEntity(getIncludedNode(data)));
        } else {
            for (final SCRATCHJsonNode jsonNodeObject : jsonNode.getJsonNodes("data")) {
                objects.add(mapEntity(getIncludedNode(jsonNodeObject)));
            }
        }

        objects.setMeta(jsonNode.getJsonNode("meta"));

        SCRATCHJsonNode links = jsonNode.getJsonNode("links");
        if (links != null) {
            // getString gives "" rather than null for a missing link, so absent links read as
            // empty strings whenever the links object exists.
            objects.setFirstLink(links.getString("first"));
            objects.setPreviousLink(links.getString("prev"));
            objects.setNextLink(links.getString("next"));
            objects.setLastLink(links.getString("last"));
        }

        return objects;
    }

    private String createEntityKey(final String type, final String id) {
        // For example, type "articles" and id "1" give "articles__1", while a missing type and id
        // both read as "" and give "__".
        return type + "__" + id;
    }

    public T mapObject(final SCRATCHJsonNode jsonNode) {
        SCRATCHJsonNode data = jsonNode.getJsonNode("data");
        return data == null ? null : mapEntity(getIncludedNode(data));
    }

    private SCRATCHJsonNode getIncludedNode(final SCRATCHJsonNode data) {
        final String entityKey = createEntityKey(data.getString("type"), data.getString("id"));

        SCRATCHJsonNode includedEntity = includedEntities.get(entityKey);

        // A match replaces the data node entirely, so the entity is mapped from the included
        // resource rather than from data.
        if (includedEntity != null)
            return includedEntity;

        return data;
    }

    protected SCRATCHMutableJsonNode newMutableJsonNode() {
        return SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
    }

    protected SCRATCHMutableJsonArray newMutableJsonArray() {
        return SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
    }

    protected Map<String, SCRATCHJsonNode> getIncludedEntities() {
        return includedEntities;
    }

    abstract protected T mapEntity(SCRATCHJsonNode data);
}
