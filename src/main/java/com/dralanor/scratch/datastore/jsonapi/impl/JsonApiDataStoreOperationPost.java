/*
 * Creates a resource by posting the object through the adapter, then moves the cache over to the
 * key the response carries. Unlike the other single-resource operations, it does not cache the
 * whole response, only the returned datum and the included resources. The result is still the
 * datum's attributes, mapped by JsonApiDataStoreOperationSingle.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

public class JsonApiDataStoreOperationPost<T> extends JsonApiDataStoreOperationSingle<T> {

    private final T object;

    public JsonApiDataStoreOperationPost(SCRATCHOperationQueue queue, SCRATCHDispatchQueue dispatchQueue,
                                         JsonApiDataStoreCache cache, JsonApiDataStoreAdapter adapter,
                                         JsonApiKey<T> key, T object) {
        super(queue, dispatchQueue, cache, adapter, key);
        this.object = object;
    }

    @Override
    protected SCRATCHOperation<JsonApiResponse<T>> prepareHttpOperation() {
        return adapter.post(key, object);
    }

    @Override
    protected void cacheResponse(JsonApiResponse<T> response) {
        // Caching runs before the base class null checks, so a response without a datum
        // is left to those checks and nothing is cached here.
        if (response == null || response.getDatum() == null) {
            return;
        }
        JsonApiKey<T> responseKey = response.getDatum().getKey();
        // replaceKey runs with the old key first. Then the returned attributes are cached under
        // the response's key, so reads by that key find the posted object.
        cache.replaceKey(key, responseKey);
        cache.cacheObject(responseKey, response.getDatum().getAttributes());
        cache.cacheResponseIncluded(response);
    }
}
