/*
 * Fetches one resource, answering from the cache when it can and otherwise falling back to the
 * adapter request of JsonApiDataStoreOperationSingle.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

public class JsonApiDataStoreOperationGet<T> extends JsonApiDataStoreOperationSingle<T> {

    private final boolean forceRefresh;

    public JsonApiDataStoreOperationGet(SCRATCHOperationQueue queue, SCRATCHDispatchQueue dispatchQueue,
                                        JsonApiDataStoreCache cache, JsonApiDataStoreAdapter adapter,
                                        JsonApiKey<T> key, boolean forceRefresh) {
        super(queue, dispatchQueue, cache, adapter, key);
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected void internalRun() {
        // A null key or forceRefresh skips the cache. If forceRefresh is false and the key is
        // cached, success is dispatched at once with no adapter call. If forceRefresh is true, the
        // request runs and its response is cached by the base class.
        if (key != null && !forceRefresh) {
            T object = cache.getFromCache(key);
            if (object != null) {
                dispatchSuccess(object);
                return;
            }
        }

        super.internalRun();
    }
}
