/*
 * Creates lazy references backed by the data store instead of a response's included resources. The
 * response argument is accepted but never read when building a reference, so each reference
 * resolves its key through the store's cache and operations. Lists are built with one reference
 * per key and wrapped in JsonApiLazyRefListDataStore together with the same store.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyRefFactoryFromIncluded;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JsonApiLazyRefFactoryDataStore extends JsonApiLazyRefFactoryFromIncluded implements Serializable {

    private final JsonApiDataStore dataStore;

    public JsonApiLazyRefFactoryDataStore(JsonApiDataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public <T> JsonApiLazyRef<T> lazyRef(JsonApiKey<T> key, JsonApiResponse response) {
        return new JsonApiLazyRefDataStore<T>(dataStore, key);
    }

    @Override
    public <T> JsonApiLazyRefList<T> lazyRefList(List<JsonApiKey<T>> keys, JsonApiResponse response) {
        List<JsonApiLazyRef<T>> lazyRefList = new ArrayList<>();
        // Keys keep their order and duplicates; an empty key list gives an empty reference list.
        for (JsonApiKey<T> key : keys) {
            lazyRefList.add(lazyRef(key, response));
        }
        return new JsonApiLazyRefListDataStore<T>(lazyRefList, dataStore);
    }

    @Override
    public <T> JsonApiLazyRefList<T> lazyRefListRaw(List<? extends JsonApiKey> keys, JsonApiResponse response) {
        // The raw key list is cast unchecked to the typed form and then handled exactly like
        // lazyRefList.
        return lazyRefList((List<JsonApiKey<T>>) keys, response);
    }
}
