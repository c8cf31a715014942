/*
 * Deletes one resource through the adapter. Only after the adapter's operation succeeds does it
 * remove the key from the cache and report a null success. It follows the same prepare, subscribe
 * and start steps as JsonApiDataStoreOperationBase but stands alone, since the adapter's delete
 * yields no JsonApiResponse to cache or map. A failed delete leaves the cache as it was and passes
 * on the request's errors.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

public class JsonApiDataStoreOperationDelete<T> extends SCRATCHBaseOperation<Void> {

    protected final JsonApiDataStoreCache cache;
    protected final JsonApiDataStoreAdapter adapter;
    protected final JsonApiKey<T> key;

    /**
     * Null until internalRun runs; nothing is started when prepareHttpOperation returns null.
     */
    protected SCRATCHOperation<Void> httpOperation;

    public JsonApiDataStoreOperationDelete(JsonApiDataStoreCache cache, JsonApiDataStoreAdapter adapter, JsonApiKey<T> key) {
        this.cache = cache;
        this.adapter = adapter;
        this.key = key;
    }

    @Override
    protected void internalRun() {
        httpOperation = prepareHttpOperation();
        if (httpOperation != null) {
            handleHttpOperation();
        }
    }

    protected void handleHttpOperation() {
        // The listener is attached before start so the finish event cannot be missed.
        httpOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<Void>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Void> result) {
                if (result.isSuccess()) {
                    // The cache entry is removed before success is dispatched, so a listener
                    // reacting to success no longer finds the deleted object in the cache.
                    cache.remove(key);
                    dispatchSuccess(null);
                } else {
                    dispatchOperationResultWithErrors(result.getErrors());
                }
            }
        }, dispatchQueue);

        httpOperation.start();
    }

    protected SCRATCHOperation<Void> prepareHttpOperation() {
        return adapter.delete(key);
    }
}
