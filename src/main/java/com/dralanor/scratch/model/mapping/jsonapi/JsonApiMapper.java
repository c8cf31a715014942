/*
 * Converts JSON:API documents to models of one resource type and back, leaving the per-type
 * details to subclasses through the abstract hooks. Reading goes from toJsonApiResponse to
 * readResource, once per primary resource with this mapper and once per included resource with the
 * mapper that mapperFor picks, and from there to readRelationship and readLinks; everything is
 * collected into one JsonApiResponseImpl, which is also handed to insertRelations. Writing goes
 * from toResource to writeRelationship and writeIdentifier, with objectToString and ListMapper
 * wrapping the result in a "data" member. The two mutable fields, lazyRefFactory and
 * mapperRegistry, are set from outside, and the registry has to be in place before documents with
 * included resources of other types are read.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiDataImpl;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiKeyImpl;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyRefFactoryFromIncluded;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiRelationshipImpl;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiResponseImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps one JSON:API resource type to its model class T, in both directions.
 * <p>
 * Reading a document ({@link #toJsonApiResponse}) maps every resource of the primary data with
 * this mapper and every included resource with the registry's mapper for its type. For each
 * resource, the subclass builds the model from the attributes ({@link #deserializeAttributes}),
 * then receives its key ({@link #insertKey}) and its relationships ({@link #insertRelations}),
 * which it turns into lazy references with {@link #lazyRefFactory}. Models read from a document
 * are the server's state, so their meta is cleared of the new and dirty flags.
 * <p>
 * Writing ({@link #objectToString}, and so mapBody) produces the document
 * {"data": {"type", "id", "attributes", "relationships"}}; the id is left out when the key has
 * none, as for a resource about to be created.
 */
public abstract class JsonApiMapper<T> extends SCRATCHHttpJsonBidirectionalMapperImpl<T> {
    /**
     * Member names shared by the reading and the writing code, so both sides agree on the shape of
     * the document.
     */
    private static final String DATA = "data";
    private static final String INCLUDED = "included";
    private static final String TYPE = "type";
    private static final String ID = "id";
    private static final String ATTRIBUTES = "attributes";
    private static final String RELATIONSHIPS = "relationships";
    private static final String LINKS = "links";
    private static final String META = "meta";
    private static final String HREF = "href";

    /**
     * Resolves relationships from the included resources of the document being read until the
     * application installs its own factory.
     */
    protected JsonApiLazyRefFactory lazyRefFactory = new JsonApiLazyRefFactoryFromIncluded();

    /**
     * Set by the registry this mapper is added to; used to map included resources of other types
     * and handed to the lazy lists of to-many relationships.
     */
    protected JsonApiMapperRegistry mapperRegistry;

    public abstract Class<T> getModelClass();

    /**
     * The JSON:API resource type, for example "truck".
     */
    public abstract String getType();

    public abstract ListMapper<T> getListMapper();

    /**
     * Used by toResource for the written type and id: a null key, or one with a null type, falls
     * back to getType(), and a null id leaves "id" out.
     */
    public abstract JsonApiKey<T> extractKey(T instance);

    /**
     * readResource always passes a node, an empty one when the resource has no "attributes", so
     * implementations need no null check.
     */
    protected abstract T deserializeAttributes(SCRATCHJsonNode attributes);

    /**
     * Called right after deserializeAttributes, with the key built from the resource's own type
     * and id.
     */
    protected abstract void insertKey(JsonApiKey<T> key, T instance);

    /**
     * Receives only the relationships that carry a "data" member, in document order. The response
     * is still being filled at this point: the primary data is set only after every primary
     * resource is read, and the included list only after every included resource is read, so
     * lookups in it must wait until toJsonApiResponse returns.
     */
    protected abstract void insertRelations(JsonApiResponse response, Map<String, JsonApiRelationship> relationships, T instance);

    /**
     * The node starts empty and is written under "attributes" even if it stays empty.
     */
    protected abstract void serializeAttributes(T instance, SCRATCHMutableJsonNode attributes);

    /**
     * A null or empty map leaves "relationships" out of the resource; a null entry is written as
     * "data": null.
     */
    protected abstract Map<String, JsonApiRelationship> extractRelationships(T instance);

    /**
     * Key of this mapper's type with the given id; a null id gives a key for a resource not yet
     * created.
     */
    public JsonApiKey<T> keyFor(String id) {
        return new JsonApiKeyImpl<T>(getType(), id);
    }

    /**
     * Subclasses use the factory when they build references in insertRelations, so a change
     * applies to resources read afterwards.
     */
    public void setLazyRefFactory(JsonApiLazyRefFactory lazyRefFactory) {
        this.lazyRefFactory = lazyRefFactory;
    }

    /**
     * Without a registry, mapperFor recognises only this mapper's own type, so included resources
     * of any other type are dropped.
     */
    public void setMapperRegistry(JsonApiMapperRegistry mapperRegistry) {
        this.mapperRegistry = mapperRegistry;
    }

    /**
     * Returns a new wrapper on each call; the wrapper yields the whole parsed document instead of
     * one model.
     */
    public SCRATCHHttpResponseMapper<JsonApiResponse<T>> getResponseMapper() {
        return new ResponseMapper<T>(this);
    }

    //
    // Reading
    //

    /**
     * The model of the first primary resource, or null when the document has none.
     */
    @Override
    public T mapObject(SCRATCHJsonRootNode root) {
        // Example: "data": [A, B] gives the model of A; the included resources, links and meta are
        // read but discarded.
        JsonApiResponse<T> response = toJsonApiResponse(root);
        JsonApiData<T> datum = response != null ? response.getDatum() : null;
        return datum != null ? datum.getAttributes() : null;
    }

    /**
     * Reads a whole document; a null root (no body) gives null. Included resources of a type no
     * registered mapper handles are skipped.
     */
    public JsonApiResponse<T> toJsonApiResponse(SCRATCHJsonRootNode root) {
        if (root == null) {
            return null;
        }
        // When the root yields no object node, the result is null, as for a missing root.
        SCRATCHJsonNode document = root.getObject();
        if (document == null) {
            return null;
        }

        // Created before any resource is read because readResource passes it on to
        // insertRelations, so every resource receives this same instance.
        JsonApiResponseImpl<T> response = new JsonApiResponseImpl<T>();

        List<JsonApiData<T>> data = new ArrayList<JsonApiData<T>>();
        SCRATCHJsonNode.Type dataType = document.getType(DATA);
        // An object "data" gives one entry and an array gives one entry per element; "data": null,
        // a missing member or any other type leaves the list empty, and mapObject then returns
        // null.
        if (dataType == SCRATCHJsonNode.Type.OBJECT) {
            data.add(readResource(document.getJsonNode(DATA), response));
        } else if (dataType == SCRATCHJsonNode.Type.ARRAY) {
            for (SCRATCHJsonNode resource : document.getJsonNodes(DATA)) {
                data.add(readResource(resource, response));
            }
        }
        // Set only after every primary resource is mapped.
        response.setApiData(data);

        List<JsonApiData<?>> included = new ArrayList<JsonApiData<?>>();
        for (SCRATCHJsonNode resource : document.getJsonNodes(INCLUDED)) {
            // A resource with no "type", or with a type no mapper handles, is skipped rather than
            // treated as an error.
            JsonApiMapper<?> mapper = mapperFor(resource.getNullableString(TYPE));
            if (mapper != null) {
                // readResource is private but can be called on another JsonApiMapper instance, so
                // each included resource is built by the mapper of its own type with that mapper's
                // hooks.
                included.add(mapper.readResource(resource, response));
            }
        }
        response.setIncluded(included);

        // readLinks gives null, not an empty map, when the document has no "links".
        response.setLinks(readLinks(document.getJsonNode(LINKS)));
        // Meta is kept as the raw node; nothing here interprets it.
        response.setMetaNode(document.getJsonNode(META));
        return response;
    }

    /**
     * Checks its own type before the registry, so resources of this type are found even with no
     * registry; returns null for a null type, a missing registry or an unknown type.
     */
    private JsonApiMapper<?> mapperFor(String type) {
        if (type == null) {
            return null;
        }
        if (type.equals(getType())) {
            return this;
        }
        return mapperRegistry != null ? mapperRegistry.<Object>mapperForType(type) : null;
    }

    /**
     * Maps one resource object. A resource without attributes is mapped from an empty object, so
     * it still gets its key and relationships.
     */
    private JsonApiData<T> readResource(SCRATCHJsonNode resource, JsonApiResponse<?> response) {
        JsonApiDataImpl<T> data = new JsonApiDataImpl<T>();

        // Example: {"type": "truck", "id": "7"} gives the key ("truck", "7"); without "type" the
        // mapper's own type is used, and without "id" the key has a null id.
        String type = resource.getNullableString(TYPE);
        JsonApiKey<T> key = new JsonApiKeyImpl<T>(type != null ? type : getType(), readId(resource));
        data.setKey(key);
        data.setLinks(readLinks(resource.getJsonNode(LINKS)));

        // LinkedHashMap keeps the relationships in document order.
        Map<String, JsonApiRelationship> relationships = new LinkedHashMap<String, JsonApiRelationship>();
        // Only relationships that carry a "data" member say what they point to; those with links
        // alone are kept in the data but not handed to the model, so its fields stay untouched.
        Map<String, JsonApiRelationship> linkage = new LinkedHashMap<String, JsonApiRelationship>();
        SCRATCHJsonNode relationshipsNode = resource.getJsonNode(RELATIONSHIPS);
        if (relationshipsNode != null) {
            for (String name : relationshipsNode.keySet()) {
                SCRATCHJsonNode relationshipNode = relationshipsNode.getJsonNode(name);
                // A member that yields no node is skipped and appears in neither map.
                if (relationshipNode == null) {
                    continue;
                }
                JsonApiRelationshipImpl relationship = readRelationship(relationshipNode);
                relationships.put(name, relationship);
                // The test is whether the member is there, whatever its value.
                if (relationshipNode.hasProperty(DATA)) {
                    linkage.put(name, relationship);
                }
            }
        }
        data.setRelationships(relationships);

        SCRATCHJsonNode attributes = resource.getJsonNode(ATTRIBUTES);
        if (attributes == null) {
            attributes = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        }
        // Order matters: the instance has to exist before insertKey and insertRelations can fill
        // it, and the meta flags are cleared only after all three steps, so the setters those
        // steps run do not leave the model new or dirty.
        T instance = deserializeAttributes(attributes);
        insertKey(key, instance);
        insertRelations(response, linkage, instance);

        // Setters mark a freshly built model dirty; what was just read is the saved state.
        if (instance instanceof SCRATCHModelWithMeta) {
            ((SCRATCHModelWithMeta) instance).meta().clearNew();
            ((SCRATCHModelWithMeta) instance).meta().clearDirty();
        }

        // The data keeps the same instance that was given its key and its relations.
        data.setAttributes(instance);
        return data;
    }

    /**
     * A to-one relationship gives a datum (null for "data": null), a to-many one gives the list
     * of keys.
     */
    private JsonApiRelationshipImpl readRelationship(SCRATCHJsonNode relationshipNode) {
        // Links are read first and kept for every shape, including relationships that have links
        // only.
        JsonApiRelationshipImpl relationship = new JsonApiRelationshipImpl();
        relationship.setLinks(readLinks(relationshipNode.getJsonNode(LINKS)));

        // A "data" that is missing, null or of another type sets neither the datum nor the list.
        SCRATCHJsonNode.Type dataType = relationshipNode.getType(DATA);
        if (dataType == SCRATCHJsonNode.Type.OBJECT) {
            relationship.setDatum(readIdentifier(relationshipNode.getJsonNode(DATA)));
        } else if (dataType == SCRATCHJsonNode.Type.ARRAY) {
            // Raw keys, since readIdentifier yields keys of unknown type and one array may mix
            // types.
            List<JsonApiKey> keys = new ArrayList<JsonApiKey>();
            for (SCRATCHJsonNode identifier : relationshipNode.getJsonNodes(DATA)) {
                keys.add(readIdentifier(identifier));
            }
            relationship.setData(keys);
        }
        return relationship;
    }

    private JsonApiKey<?> readIdentifier(SCRATCHJsonNode identifier) {
        // A missing "type" gives a key with a null type; nothing here checks it against a mapper.
        return new JsonApiKeyImpl<Object>(identifier.getNullableString(TYPE), readId(identifier));
    }

    /**
     * Ids are strings in JSON:API; a numeric id is accepted and turned into its string.
     */
    private static String readId(SCRATCHJsonNode node) {
        if (node.getType(ID) == SCRATCHJsonNode.Type.NUMBER) {
            // Example: "id": 42 gives "42".
            return String.valueOf(node.getLong(ID));
        }
        // A string id is used as it is; a missing one gives null.
        return node.getNullableString(ID);
    }

    /**
     * A link is either a URL string or a link object, whose "href" is kept.
     */
    private static Map<String, String> readLinks(SCRATCHJsonNode linksNode) {
        if (linksNode == null) {
            return null;
        }
        // LinkedHashMap keeps the link names in document order.
        Map<String, String> links = new LinkedHashMap<String, String>();
        for (String name : linksNode.keySet()) {
            SCRATCHJsonNode.Type type = linksNode.getType(name);
            if (type == SCRATCHJsonNode.Type.STRING) {
                links.put(name, linksNode.getString(name));
            } else if (type == SCRATCHJsonNode.Type.OBJECT) {
                // A link object keeps only its "href" string, or null when it has none; any other
                // members of the link object are dropped.
                links.put(name, linksNode.getJsonNode(name).getNullableString(HREF));
            } else {
                // Other kinds of value, such as a JSON null, are kept under their name with a null
                // value, so the name still shows.
                links.put(name, null);
            }
        }
        return links;
    }

    //
    // Writing
    //

    @Override
    public String objectToString(T object) {
        // The text is the node's toString; no included resources, links or meta are written.
        return toDocument(object).toString();
    }

    /**
     * The document {"data": resource} for one object.
     */
    private SCRATCHJsonNode toDocument(T object) {
        // Only one member, "data", holding a single resource.
        SCRATCHMutableJsonNode document = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        document.setJsonNode(DATA, toResource(object));
        return document;
    }

    /**
     * The resource object for one model: type and id from its key, its attributes and its
     * relationships.
     */
    private SCRATCHMutableJsonNode toResource(T object) {
        SCRATCHMutableJsonNode resource = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();

        JsonApiKey<T> key = extractKey(object);
        // Example: a key ("truck", null) writes {"type": "truck"} with no "id", while a null key,
        // or a key with a null type, writes getType().
        resource.setString(TYPE, key != null && key.getType() != null ? key.getType() : getType());
        if (key != null && key.getId() != null) {
            resource.setString(ID, key.getId());
        }

        SCRATCHMutableJsonNode attributes = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        serializeAttributes(object, attributes);
        // Written even when serializeAttributes adds nothing, giving "attributes": {}.
        resource.setJsonNode(ATTRIBUTES, attributes);

        Map<String, JsonApiRelationship> relationships = extractRelationships(object);
        // Left out entirely when there are no relationships, rather than written as an empty
        // object.
        if (relationships != null && !relationships.isEmpty()) {
            SCRATCHMutableJsonNode relationshipsNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            for (Map.Entry<String, JsonApiRelationship> entry : relationships.entrySet()) {
                relationshipsNode.setJsonNode(entry.getKey(), writeRelationship(entry.getValue()));
            }
            resource.setJsonNode(RELATIONSHIPS, relationshipsNode);
        }
        return resource;
    }

    private SCRATCHJsonNode writeRelationship(JsonApiRelationship relationship) {
        SCRATCHMutableJsonNode relationshipNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        // A null relationship still writes "data": null, which in JSON:API clears a to-one
        // relationship.
        if (relationship == null) {
            relationshipNode.setJsonNode(DATA, null);
            return relationshipNode;
        }

        // A non-null key list wins over the datum and is always written as an array, "data": []
        // for an empty list; otherwise the datum is written, and a null datum gives "data": null.
        List<JsonApiKey<Object>> keys = relationship.getData();
        if (keys != null) {
            SCRATCHMutableJsonArray identifiers = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (JsonApiKey<Object> key : keys) {
                identifiers.addNode(writeIdentifier(key));
            }
            relationshipNode.setJsonArray(DATA, identifiers);
        } else {
            relationshipNode.setJsonNode(DATA, writeIdentifier(relationship.getDatum()));
        }

        Map<String, String> links = relationship.getLinks();
        // Each link goes out as a plain string, so a link object read earlier comes back as its
        // href alone.
        if (links != null && !links.isEmpty()) {
            SCRATCHMutableJsonNode linksNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            for (Map.Entry<String, String> link : links.entrySet()) {
                linksNode.setString(link.getKey(), link.getValue());
            }
            relationshipNode.setJsonNode(LINKS, linksNode);
        }
        return relationshipNode;
    }

    /**
     * {"type", "id"} for a key; null for a null key.
     */
    private static SCRATCHJsonNode writeIdentifier(JsonApiKey<?> key) {
        // Null here becomes "data": null in writeRelationship.
        if (key == null) {
            return null;
        }
        SCRATCHMutableJsonNode identifier = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        identifier.setString(TYPE, key.getType());
        // Unlike toResource, this writes the id even when it is null.
        identifier.setString(ID, key.getId());
        return identifier;
    }

    //
    // Relationships from model values
    //

    /**
     * To-one relationship to the given key; a null key gives "data": null.
     */
    protected JsonApiRelationship toRelationship(JsonApiKey<?> key) {
        JsonApiRelationshipImpl relationship = new JsonApiRelationshipImpl();
        relationship.setDatum(key);
        return relationship;
    }

    /**
     * To-one relationship to the key of the reference; a null reference gives "data": null.
     */
    protected JsonApiRelationship toRelationship(JsonApiLazyRef<?> ref) {
        return toRelationship(ref != null ? ref.key() : null);
    }

    /**
     * To-many relationship to the keys of the list, in order; a null list gives "data": [].
     */
    protected JsonApiRelationship toRelationship(JsonApiLazyList<?> list) {
        JsonApiRelationshipImpl relationship = new JsonApiRelationshipImpl();
        List<JsonApiKey> keys = new ArrayList<JsonApiKey>();
        if (list != null) {
            // The keys are copied into a new list, so later changes to the lazy list do not alter
            // this relationship, and the data is never null, so writeRelationship always writes an
            // array.
            keys.addAll(list.keys());
        }
        relationship.setData(keys);
        return relationship;
    }

    /**
     * Maps a whole HTTP response body to a JsonApiResponse.
     */
    public static class ResponseMapper<T> implements SCRATCHHttpResponseMapper<JsonApiResponse<T>> {
        private final JsonApiMapper<T> mapper;

        public ResponseMapper(JsonApiMapper<T> mapper) {
            this.mapper = mapper;
        }

        @Override
        public JsonApiResponse<T> mapObject(SCRATCHHttpResponse httpResponse) {
            // Parses the body with the wrapped mapper and keeps the included resources, links and
            // meta that mapObject would drop.
            return mapper.toJsonApiResponse(httpResponse.getJsonBody());
        }
    }

    /**
     * Maps documents whose primary data is a list of resources of the mapper's type.
     */
    public static class ListMapper<T> extends SCRATCHHttpJsonBidirectionalMapperImpl<List<T>> {
        private final JsonApiMapper<T> mapper;

        public ListMapper(JsonApiMapper<T> mapper) {
            this.mapper = mapper;
        }

        @Override
        public List<T> mapObject(SCRATCHJsonRootNode root) {
            JsonApiResponse<T> response = mapper.toJsonApiResponse(root);
            // A missing document gives an empty list rather than null, unlike the single-object
            // mapObject.
            return response != null ? response.getData() : Collections.<T>emptyList();
        }

        @Override
        public String objectToString(List<T> objects) {
            // toResource is private to the outer class but can be reached from this nested class;
            // each object becomes one resource, in list order.
            SCRATCHMutableJsonArray resources = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (T object : objects) {
                resources.addNode(mapper.toResource(object));
            }
            SCRATCHMutableJsonNode document = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            // The document holds only "data": an array, which is [] for an empty list.
            document.setJsonArray(DATA, resources);
            return document.toString();
        }
    }
}
