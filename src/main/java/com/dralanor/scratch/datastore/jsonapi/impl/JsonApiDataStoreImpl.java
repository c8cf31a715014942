/*
 * Implements the JSON:API data store facade. Each class-and-id overload turns its arguments into a
 * JsonApiKey through the mapper registry, then calls the key-based overload. Cache reads and add
 * go straight to the shared cache. get, save, post, patch and delete each return a new operation
 * object over the same cache and adapter, so no adapter request is made until that operation runs.
 * All operations except delete also receive the operation and dispatch queues, which are looked up
 * from the scope on every call. The store is serialized as a reference object in place of its
 * fields.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreSerializationUtil;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiKeyImpl;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JsonApiDataStoreImpl implements JsonApiDataStore, Serializable {

    private final ItchScope scope;
    private final JsonApiMapperRegistry mapperRegistry;
    private final JsonApiDataStoreAdapter adapter;
    private final JsonApiDataStoreCache cache;

    public JsonApiDataStoreImpl(ItchScope scope, JsonApiMapperRegistry mapperRegistry, JsonApiDataStoreAdapter adapter, JsonApiDataStoreCache cache) {
        this.scope = scope;
        this.mapperRegistry = mapperRegistry;
        this.adapter = adapter;
        this.cache = cache;
    }

    /**
     * Java serialization calls this instead of writing the store. The stream holds a new
     * DataStoreRef in place of the scope, registry, adapter and cache, and this instance is handed
     * to JsonApiDataStoreSerializationUtil just before.
     */
    Object writeReplace() throws ObjectStreamException {
        JsonApiDataStoreSerializationUtil.setDataStore(this);
        return new JsonApiDataStoreSerializationUtil.DataStoreRef();
    }

    @Override
    public <T> SCRATCHOperation<T> get(Class<T> clazz, String id) {
        return get(clazz, id, false);
    }

    @Override
    public <T> SCRATCHOperation<T> get(JsonApiKey<T> key) {
        return get(key, false);
    }

    @Override
    public <T> SCRATCHOperation<T> get(Class<T> clazz, String id, boolean forceRefresh) {
        return get(buildKey(clazz, id), forceRefresh);
    }

    @Override
    public <T> SCRATCHOperation<T> get(JsonApiKey<T> key, boolean forceRefresh) {
        // A fresh operation is built on each call. With forceRefresh false, it may answer from the
        // cache before asking the adapter.
        return new JsonApiDataStoreOperationGet<>(scope.get(SCRATCHOperationQueue.class), scope.get(SCRATCHDispatchQueue.class), cache, adapter, key, forceRefresh);
    }

    @Override
    public <T> T getFromCache(Class<T> clazz, String id) {
        return getFromCache(buildKey(clazz, id));
    }

    @Override
    public <T> T getFromCache(JsonApiKey<T> key) {
        // Reads only the cache and never starts a request.
        return cache.getFromCache(key);
    }

    @Override
    public boolean isCached(Class<?> clazz, String id) {
        return isCached(buildKey(clazz, id));
    }

    @Override
    public <T> boolean isCached(JsonApiKey<T> key) {
        return cache.isCached(key);
    }

    @Override
    public <T> SCRATCHOperation<List<T>> get(Class<T> clazz, List<String> ids, boolean forceRefresh) {
        return get(buildKeys(clazz, ids), forceRefresh);
    }

    @Override
    public <T> SCRATCHOperation<List<T>> get(Class<T> clazz, List<String> ids) {
        return get(buildKeys(clazz, ids), false);
    }

    @Override
    public <T> SCRATCHOperation<List<T>> get(List<JsonApiKey<T>> keys, boolean forceRefresh) {
        // The whole key list goes to one operation, which splits cached keys from those it still
        // has to request.
        return new JsonApiDataStoreOperationGetMultiple<>(scope.get(SCRATCHOperationQueue.class), scope.get(SCRATCHDispatchQueue.class), cache, adapter, keys, forceRefresh);
    }

    @Override
    public <T> SCRATCHOperation<List<T>> get(List<JsonApiKey<T>> keys) {
        return get(keys, false);
    }

    @Override
    public <T> T add(Class<T> clazz, String id, T object) {
        return add(buildKey(clazz, id), object);
    }

    @Override
    public <T> T add(JsonApiKey<T> key, T object) {
        // Stores the object in the cache only. Nothing is sent to the adapter, and the value
        // returned is whatever the cache's cacheObject returns.
        return cache.cacheObject(key, object);
    }

    @Override
    public <T> SCRATCHOperation<T> save(Class<T> clazz, String id, T object) {
        return save(buildKey(clazz, id), object);
    }

    @Override
    public <T> SCRATCHOperation<T> save(JsonApiKey<T> key, T object) {
        // Only a SCRATCHModelWithMeta whose meta reports it is not new is patched; new models and
        // any object without meta are posted. For example, a model loaded earlier with isNew false
        // goes to patch, while a plain object goes to post.
        if (object instanceof SCRATCHModelWithMeta && !((SCRATCHModelWithMeta) object).meta().isNew()) {
            return patch(key, object);
        } else {
            return post(key, object);
        }
    }

    @Override
    public <T> SCRATCHOperation<T> post(JsonApiKey<T> key, T object) {
        return new JsonApiDataStoreOperationPost<>(scope.get(SCRATCHOperationQueue.class), scope.get(SCRATCHDispatchQueue.class), cache, adapter, key, object);
    }

    @Override
    public <T> SCRATCHOperation<T> patch(JsonApiKey<T> key, T object) {
        return new JsonApiDataStoreOperationPatch<>(scope.get(SCRATCHOperationQueue.class), scope.get(SCRATCHDispatchQueue.class), cache, adapter, key, object);
    }

    @Override
    public <T> SCRATCHOperation<Void> delete(Class<T> clazz, String id) {
        return delete(buildKey(clazz, id));
    }

    @Override
    public <T> SCRATCHOperation<Void> delete(JsonApiKey<T> key) {
        T object = getFromCache(key);
        if (object != null && object instanceof SCRATCHModelWithMeta) {
            ((SCRATCHModelWithMeta) object).meta().isNew();
        }
        // Unlike the other operations, this one is built from the cache, adapter and key only, and
        // the key is used as given whether or not it is cached.
        return new JsonApiDataStoreOperationDelete<>(cache, adapter, key);
    }

    private <T> JsonApiKey<T> buildKey(Class<T> clazz, String id) {
        // The class must have a JSON:API type in the registry, or IllegalStateException is thrown.
        // With a class registered as type "articles" and id "7", the result is the key
        // ("articles", "7").
        String type = this.mapperRegistry.typeForClass(clazz);
        if (type == null) {
            throw new IllegalStateException("No type defined for " + clazz.getCanonicalName());
        }

        return new JsonApiKeyImpl<>(type, id);
    }

    private <T> List<JsonApiKey<T>> buildKeys(Class<T> clazz, List<String> ids) {
        String type = this.mapperRegistry.typeForClass(clazz);
        if (type == null) {
            throw new IllegalStateException("No type defined for " + clazz.getCanonicalName());
        }

        // The type is looked up once for the whole list. Keys keep the order and duplicates of the
        // ids, and an empty ids list gives an empty key list, though an unregistered class still
        // throws first.
        List<JsonApiKey<T>> keys = new ArrayList<>();
        for (String id : ids) {
            keys.add(new JsonApiKeyImpl<>(type, id));
        }
        return keys;
    }
}
