/*
 * Exposes one resource as JsonApiMapper reads it: the mapped model plus the key, links and
 * relationships kept beside it.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import java.util.Map;

/**
 * One resource object of a JSON:API document: its key, its attributes mapped to the model, its
 * relationships by name and its links.
 */
public interface JsonApiData<T> {
    T getAttributes();

    JsonApiKey<T> getKey();

    Map<String, String> getLinks();

    Map<String, JsonApiRelationship> getRelationships();
}
