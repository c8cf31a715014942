/*
 * Same shape as JsonApiLazyList, but its elements are the references themselves rather than
 * resolved models, so each element can be read, fetched or re-keyed on its own.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

/**
 * List of lazy references of a to-many relationship.
 */
public interface JsonApiLazyRefList<T> extends List<JsonApiLazyRef<T>> {
    /**
     * Resolves every reference; the operation completes when all are available.
     */
    SCRATCHOperation<Void> fetchAll();

    List<JsonApiKey<T>> keys();

    JsonApiLazyRefList<T> newCopy();

    void replaceKey(JsonApiKey<T> oldKey, JsonApiKey<T> newKey);
}
