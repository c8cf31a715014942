/*
 * Works on one resource under a single key. By default it asks the adapter to get that key, and it
 * maps a response to the primary datum's attributes. Get, patch and post build on it; patch and
 * post replace only the request.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

public class JsonApiDataStoreOperationSingle<T> extends JsonApiDataStoreOperationBase<T, T> {

    /**
     * Read by subclasses. It may be null, which JsonApiDataStoreOperationGet treats as a reason to
     * skip its cache check.
     */
    protected final JsonApiKey<T> key;

    public JsonApiDataStoreOperationSingle(SCRATCHOperationQueue queue, SCRATCHDispatchQueue dispatchQueue,
                                           JsonApiDataStoreCache cache, JsonApiDataStoreAdapter adapter,
                                           JsonApiKey<T> key) {
        super(queue, dispatchQueue, cache, adapter);
        this.key = key;
    }

    @Override
    protected SCRATCHOperation<JsonApiResponse<T>> prepareHttpOperation() {
        return adapter.get(key);
    }

    @Override
    protected T mapResponse(JsonApiResponse<T> response) {
        // A missing datum or attributes yields a null success instead of an error.
        return response.getDatum() == null ? null : response.getDatum().getAttributes();
    }
}
