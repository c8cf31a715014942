/*
 * Holds one JSON:API resource object as plain mutable state: the attributes typed as T, the
 * type/id key, a links map and named relationships. Values go in through the setters and come back
 * out through the interface getters, which return the stored references directly, so a caller that
 * changes a returned map changes this object's state too.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.model.mapping.jsonapi.JsonApiData;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiRelationship;

import java.util.Map;

public class JsonApiDataImpl<T> implements JsonApiData<T> {
    /**
     * Resource attributes, already typed as T; JsonApiResponseImpl.getData collects these from
     * each data entry.
     */
    private T attributes;
    private JsonApiKey<T> key;
    private Map<String, String> links;
    /**
     * Relationships keyed by relationship name, each carrying the keys of related resources and
     * its own links.
     */
    private Map<String, JsonApiRelationship> relationships;

    @Override
    public T getAttributes() {
        return attributes;
    }

    @Override
    public JsonApiKey<T> getKey() {
        return key;
    }

    @Override
    public Map<String, String> getLinks() {
        return links;
    }

    @Override
    public Map<String, JsonApiRelationship> getRelationships() {
        return relationships;
    }

    public void setAttributes(T attributes) {
        this.attributes = attributes;
    }

    public void setKey(JsonApiKey<T> key) {
        this.key = key;
    }

    public void setLinks(Map<String, String> links) {
        this.links = links;
    }

    public void setRelationships(Map<String, JsonApiRelationship> relationships) {
        this.relationships = relationships;
    }

    @Override
    public String toString() {
        return "JsonApiDataImpl{" +
            "key=" + key +
            ", attributes=" + attributes +
            ", relationships=" + relationships +
            ", links=" + links +
            '}';
    }
}
