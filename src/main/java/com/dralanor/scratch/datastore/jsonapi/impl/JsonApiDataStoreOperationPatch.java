/*
 * Updates an existing resource by sending the object under its key through the adapter's patch.
 * Caching the whole response and returning the primary datum's attributes come from
 * JsonApiDataStoreOperationSingle and its base. JsonApiDataStoreImpl.save picks this operation for
 * models whose meta reports they are not new.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

public class JsonApiDataStoreOperationPatch<T> extends JsonApiDataStoreOperationSingle<T> {

    private final T object;

    public JsonApiDataStoreOperationPatch(SCRATCHOperationQueue queue, SCRATCHDispatchQueue dispatchQueue,
                                          JsonApiDataStoreCache cache, JsonApiDataStoreAdapter adapter,
                                          JsonApiKey<T> key, T object) {
        super(queue, dispatchQueue, cache, adapter, key);
        this.object = object;
    }

    @Override
    protected SCRATCHOperation<JsonApiResponse<T>> prepareHttpOperation() {
        return adapter.patch(key, object);
    }

}
