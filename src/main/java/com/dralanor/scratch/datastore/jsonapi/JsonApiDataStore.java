/*
 * Extends the data store contract with overloads addressed by a JsonApiKey instead of a class and
 * id pair, and adds patch and post next to save. add and getFromCache return values directly and
 * the remaining calls return a SCRATCHOperation. The list forms of get yield one List for the
 * whole set of keys.
 */
package com.dralanor.scratch.datastore.jsonapi;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.datastore.SCRATCHDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.util.List;

public interface JsonApiDataStore extends SCRATCHDataStore {
    <T> T add(JsonApiKey<T> key, T object);

    <T> SCRATCHOperation<Void> delete(JsonApiKey<T> key);

    <T> SCRATCHOperation<T> get(JsonApiKey<T> key);

    <T> SCRATCHOperation<T> get(JsonApiKey<T> key, boolean force);

    <T> SCRATCHOperation<List<T>> get(List<JsonApiKey<T>> keys);

    <T> SCRATCHOperation<List<T>> get(List<JsonApiKey<T>> keys, boolean force);

    <T> T getFromCache(JsonApiKey<T> key);

    <T> boolean isCached(JsonApiKey<T> key);

    <T> SCRATCHOperation<T> patch(JsonApiKey<T> key, T object);

    <T> SCRATCHOperation<T> post(JsonApiKey<T> key, T object);

    <T> SCRATCHOperation<T> save(JsonApiKey<T> key, T object);
}
