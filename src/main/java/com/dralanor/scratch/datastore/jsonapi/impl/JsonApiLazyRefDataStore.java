/*
 * A lazy reference that resolves one key through a data store. get and isFetched only look at the
 * cache, while fetch returns an operation that may go to the adapter when the key is not cached. A
 * null key reads as not fetched and gives null from get.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.io.Serializable;

public class JsonApiLazyRefDataStore<T> implements JsonApiLazyRef<T>, Serializable {

    private final JsonApiDataStore dataStore;
    /**
     * Not final, because replaceKey rebinds it.
     */
    private JsonApiKey<T> key;

    JsonApiLazyRefDataStore(JsonApiDataStore dataStore, JsonApiKey<T> key) {
        this.dataStore = dataStore;
        this.key = key;
    }

    @Override
    public T get() {
        if (key == null) {
            return null;
        }
        return dataStore.getFromCache(key);
    }

    @Override
    public SCRATCHOperation<T> fetch() {
        return dataStore.get(key);
    }

    @Override
    public boolean isFetched() {
        if (key == null) {
            return false;
        }
        return dataStore.isCached(key);
    }

    @Override
    public JsonApiKey<T> key() {
        return key;
    }

    @Override
    public JsonApiLazyRef<T> newCopy() {
        // Returns the same instance, so a replaceKey on the copy also changes this reference.
        return this;
    }

    @Override
    public void replaceKey(JsonApiKey<T> newKey) {
        this.key = newKey;
    }
}
