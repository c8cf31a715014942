/*
 * Placeholder reference that carries only a resource key. get and fetch always throw
 * UnsupportedOperationException and isFetched reports false, so callers can read or replace the
 * key but never obtain a value.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.io.Serializable;

public class JsonApiLazyRefFromKey<T> implements JsonApiLazyRef<T>, Serializable {
    private JsonApiKey<T> key;

    public JsonApiLazyRefFromKey(JsonApiKey<T> key) {
        this.key = key;
    }

    @Override
    public T get() {
        throw new UnsupportedOperationException("JsonApiLazyRefFromKey only holds key to be used by body mapper.");
    }

    @Override
    public SCRATCHOperation<T> fetch() {
        throw new UnsupportedOperationException("JsonApiLazyRefFromKey only holds key to be used by body mapper.");
    }

    /**
     * Static factory returning the interface type; it does the same as the constructor.
     */
    public static <T> JsonApiLazyRef<T> refFromKey(JsonApiKey<T> key) {
        return new JsonApiLazyRefFromKey<T>(key);
    }

    @Override
    public JsonApiLazyRef<T> newCopy() {
        // Copies the key through its own newCopy; with JsonApiKeyImpl this gives a separate key
        // instance, so setting id or type on one ref's key does not show in the other's.
        return new JsonApiLazyRefFromKey<T>(key.newCopy());
    }

    @Override
    public boolean isFetched() {
        return false;
    }

    @Override
    public JsonApiKey<T> key() {
        return key;
    }

    @Override
    public void replaceKey(JsonApiKey<T> key) {
        this.key = key;
    }
}
