/*
 * Declares an in-memory store keyed by JsonApiKey. A response is cached through its primary data
 * and its included resources. Objects can be cached, looked up, removed or moved to a new key, and
 * the whole store can be cleared.
 */
package com.dralanor.scratch.datastore.jsonapi;

import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

public interface JsonApiDataStoreCache {
    void cacheResponse(JsonApiResponse<?> response);

    void cacheResponseData(JsonApiResponse<?> response);

    void cacheResponseIncluded(JsonApiResponse<?> response);

    <T> T cacheObject(JsonApiKey<T> key, T object);

    <T> void replaceKey(JsonApiKey<T> oldKey, JsonApiKey<T> newKey);

    void clear();

    <T> T remove(JsonApiKey<T> key);

    <T> T getFromCache(JsonApiKey<T> key);

    <T> boolean isCached(JsonApiKey<T> key);
}
