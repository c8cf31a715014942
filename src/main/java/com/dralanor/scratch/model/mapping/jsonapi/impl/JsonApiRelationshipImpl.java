/*
 * Holds one relationship of a JSON:API resource: a list of related keys for to-many data, a single
 * key for to-one data, and links. The fields use raw JsonApiKey types, and the getters hand them
 * back typed with whatever T the caller chooses.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiRelationship;

import java.util.List;
import java.util.Map;

public class JsonApiRelationshipImpl implements JsonApiRelationship {
    private List<? extends JsonApiKey> data;
    private Map<String, String> links;
    private JsonApiKey datum;

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<JsonApiKey<T>> getData() {
        // Unchecked cast: the stored list is returned as is, so the caller's T is not checked
        // against the keys' real target type.
        return (List<JsonApiKey<T>>) data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> JsonApiKey<T> getDatum() {
        // The raw key is returned as JsonApiKey<T>; the suppression covers this unchecked
        // conversion.
        return datum;
    }

    @Override
    public Map<String, String> getLinks() {
        return links;
    }

    public void setData(List<JsonApiKey> data) {
        this.data = data;
    }

    public void setDatum(JsonApiKey datum) {
        this.datum = datum;
    }

    public void setLinks(Map<String, String> links) {
        this.links = links;
    }

    @Override
    public String toString() {
        return "JsonApiRelationshipImpl{" +
            "links=" + links +
            ", data=" + data +
            '}';
    }
}
