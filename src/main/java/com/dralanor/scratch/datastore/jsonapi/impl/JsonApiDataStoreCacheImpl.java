/*
 * Keeps cached JSON:API objects in a concurrent map from key to entry, each entry holding the key,
 * the object and the time in milliseconds it was last cached. A response is cached by walking its
 * primary data and then its included resources, sending each item through cacheObject. When a key
 * is already present and its object implements SCRATCHMutableCopyable, the new state is copied
 * into the existing instance so that references held elsewhere stay current. Otherwise the
 * instance is replaced.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiData;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsonApiDataStoreCacheImpl implements JsonApiDataStoreCache {

    /**
     * The enclosing cache writes these fields directly: replaceKey changes the key, and every
     * cacheObject call refreshes the timestamp.
     */
    public static class CacheEntry<T> {
        protected JsonApiKey<T> key;
        protected long cachedTimestamp;
        protected T object;

        public CacheEntry(JsonApiKey<T> key) {
            this.key = key;
        }

        public CacheEntry(JsonApiKey<T> key, long cachedTimestamp, T object) {
            this.key = key;
            this.cachedTimestamp = cachedTimestamp;
            this.object = object;
        }

        public long getCachedTimestamp() {
            return cachedTimestamp;
        }

        public JsonApiKey<T> getKey() {
            return key;
        }

        public T getObject() {
            return object;
        }
    }

    public JsonApiDataStoreCacheImpl() {
    }

    /**
     * Raw types let entries of different T share one map; each method casts back to the type of
     * the key it was given.
     */
    protected Map<JsonApiKey, CacheEntry> cacheMap = new ConcurrentHashMap<>();

    @Override
    public void cacheResponse(JsonApiResponse<?> apiResponse) {
        // Data is cached before included resources, so if a key appears in both, the included item
        // is applied last.
        cacheResponseData(apiResponse);
        cacheResponseIncluded(apiResponse);
    }

    @Override
    public void cacheResponseData(JsonApiResponse<?> apiResponse) {
        for (JsonApiData<?> jsonApiData : apiResponse.getApiData()) {
            cacheData(jsonApiData);
        }
    }

    @Override
    public void cacheResponseIncluded(JsonApiResponse<?> apiResponse) {
        for (JsonApiData<?> included : apiResponse.getIncluded()) {
            cacheData(included);
        }
    }

    /**
     * Returns the object the cache now holds, which for a mutable copyable entry is the existing
     * instance rather than the argument. For example, cache A under a key and then B: if A is
     * SCRATCHMutableCopyable, A.copyFrom(B) runs and A is returned; otherwise B replaces A and B
     * is returned.
     */
    @Override
    public <T> T cacheObject(JsonApiKey<T> key, T object) {
        CacheEntry<T> entry = (CacheEntry<T>) cacheMap.get(key);

        if (entry == null) {
            entry = new CacheEntry<>(key);
            entry.object = object;
        } else {
            updateObject(entry, object);
        }

        // The timestamp is refreshed for new and existing entries alike.
        entry.cachedTimestamp = System.currentTimeMillis();
        cacheMap.put(key, entry);

        return entry.object;
    }

    @Override
    public <T> void replaceKey(JsonApiKey<T> oldKey, JsonApiKey<T> newKey) {
        CacheEntry<T> entry = cacheMap.get(oldKey);
        if (entry != null) {
            // The entry moves with its object and timestamp intact; only its key field changes
            // afterwards.
            cacheMap.put(newKey, entry);
            cacheMap.remove(oldKey);
            entry.key = newKey;
        }
    }

    @Override
    public void clear() {
        cacheMap.clear();
    }

    @Override
    public <T> T remove(JsonApiKey<T> key) {
        CacheEntry<T> removed = cacheMap.remove(key);
        // Yields null both when the key was absent and when the entry held a null object.
        return removed == null ? null : removed.object;
    }

    protected <T> void cacheData(JsonApiData<T> jsonApiData) {
        cacheObject(jsonApiData.getKey(), jsonApiData.getAttributes());
    }

    private <T> void updateObject(CacheEntry<T> entry, T newObject) {
        // Try to mutate if the object is mutable copyable
        // else replace the object instance
        if (entry.object instanceof SCRATCHMutableCopyable) {
            ((SCRATCHMutableCopyable) entry.object).copyFrom(newObject);
        } else {
            entry.object = newObject;
        }
    }

    @Override
    public <T> T getFromCache(JsonApiKey<T> key) {
        // A null key is answered here because ConcurrentHashMap rejects null keys in get.
        if (key == null) {
            return null;
        }

        CacheEntry<T> entry = cacheMap.get(key);
        if (entry == null) {
            return null;
        }
        return entry.object;
    }

    @Override
    public <T> boolean isCached(JsonApiKey<T> key) {
        return cacheMap.containsKey(key);
    }
}
