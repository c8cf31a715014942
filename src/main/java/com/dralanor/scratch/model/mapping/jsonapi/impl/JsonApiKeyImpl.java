/*
 * Identifies a JSON:API resource by its type and id strings. Two keys are equal only when they
 * have the exact same runtime class and matching type and id, where null matches only null. The
 * generic T plays no part, so keys typed for different classes but holding the same strings are
 * equal. hashCode uses the same two fields, so equal keys land in the same hash bucket.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.io.Serializable;

public class JsonApiKeyImpl<T> implements JsonApiKey<T>, Serializable {
    private String type;
    private String id;

    public JsonApiKeyImpl() {
    }

    public JsonApiKeyImpl(String type, String id) {
        this.type = type;
        this.id = id;
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JsonApiKeyImpl that = (JsonApiKeyImpl) o;

        // Type is compared first; a null type on one side equals only a null type on the other.
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Example: type "a" (hash 97) and a null id give 31 * 97 + 0 = 3007.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "JsonApiKeyImpl{" +
            "type='" + type + '\'' +
            ", id='" + id + '\'' +
            '}';
    }

    @Override
    public JsonApiKeyImpl<T> newCopy() {
        return new JsonApiKeyImpl<T>(type, id);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
