/*
 * Fetches a list of resources by splitting the keys into those already cached and those that must
 * be requested, then asking the adapter for only the missing ones in one call. keysToFetch and
 * available are filled in internalRun and later read by prepareHttpOperation and mapResponse, so
 * they must be set before the base run starts.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JsonApiDataStoreOperationGetMultiple<T> extends JsonApiDataStoreOperationBase<T, List<T>> {

    private final List<JsonApiKey<T>> keys;
    private final boolean forceRefresh;
    private List<JsonApiKey<T>> keysToFetch;
    private List<T> available;

    public JsonApiDataStoreOperationGetMultiple(SCRATCHOperationQueue queue, SCRATCHDispatchQueue dispatchQueue,
                                                JsonApiDataStoreCache cache, JsonApiDataStoreAdapter adapter,
                                                List<JsonApiKey<T>> keys, boolean forceRefresh) {
        super(queue, dispatchQueue, cache, adapter);
        this.keys = keys;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected void internalRun() {
        // Cached objects come first in the result, in key order, followed by fetched ones in
        // response order, so the result order can differ from the key order. With keys A, B and C
        // where only B is cached, available is [B] and the request asks for A and C.
        if (!forceRefresh) {
            keysToFetch = new ArrayList<>();
            available = new ArrayList<>();
            for (JsonApiKey<T> key : keys) {
                if (cache.isCached(key)) {
                    available.add(cache.getFromCache(key));
                } else {
                    keysToFetch.add(key);
                }
            }
        } else {
            // The caller's list is used as given, not copied.
            keysToFetch = keys;
            available = Collections.emptyList();
        }

        // If every key is cached, or the key list is empty, success is dispatched with no request.
        if (keysToFetch.isEmpty()) {
            dispatchSuccess(available);
            return;
        }

        super.internalRun();
    }

    @Override
    protected SCRATCHOperation<JsonApiResponse<T>> prepareHttpOperation() {
        return adapter.get(keysToFetch);
    }

    @Override
    protected List<T> mapResponse(JsonApiResponse<T> response) {
        // A copy of available is made, so the fixed empty list used under forceRefresh is never
        // added to.
        List<T> result = new ArrayList<>(available);
        result.addAll(response.getData());
        return result;
    }
}
