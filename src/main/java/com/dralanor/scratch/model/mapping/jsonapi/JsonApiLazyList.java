/*
 * Extends List with what a to-many relationship needs: the keys in order, fetching every element,
 * copying, and moving an entry from one key to another.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

/**
 * List of the models of a to-many relationship, whose elements may be resolved on access.
 */
public interface JsonApiLazyList<T> extends List<T> {
    SCRATCHOperation<Void> fetchAll();

    List<JsonApiKey<T>> keys();

    JsonApiLazyList<T> newCopy();

    void replaceKey(JsonApiKey<T> oldKey, JsonApiKey<T> newKey);
}
