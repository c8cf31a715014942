/*
 * Holds the shared run path for operations that send one adapter request returning a
 * JsonApiResponse. The subclass prepares the request; this class listens for its end, caches the
 * response and maps it to the result type R. On success the response is cached before mapping, so
 * cache reads see it even when mapping yields null. On failure the request's errors are passed on
 * unchanged. Cancelling also cancels the request once it exists.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

public abstract class JsonApiDataStoreOperationBase<T, R> extends SCRATCHBaseOperation<R> {

    protected final JsonApiDataStoreCache cache;
    protected final JsonApiDataStoreAdapter adapter;

    /**
     * Set in internalRun; it is null before the operation runs, or when the subclass prepared no
     * request.
     */
    protected SCRATCHOperation<JsonApiResponse<T>> httpOperation;

    JsonApiDataStoreOperationBase(SCRATCHOperationQueue queue, SCRATCHDispatchQueue dispatchQueue, JsonApiDataStoreCache cache, JsonApiDataStoreAdapter adapter) {
        super(queue, dispatchQueue);
        this.cache = cache;
        this.adapter = adapter;
    }

    @Override
    protected void internalRun() {
        httpOperation = prepareHttpOperation();
        // When prepareHttpOperation returns null, no request is subscribed to or started here.
        if (httpOperation != null) {
            handleHttpOperation();
        }
    }

    protected void handleHttpOperation() {
        // The listener is attached through subscribeOnce before start, so a request that finishes
        // at once cannot end unobserved. The callback runs on this operation's dispatch queue.
        httpOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<JsonApiResponse<T>>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<JsonApiResponse<T>> result) {
                if (result.isSuccess()) {
                    JsonApiResponse<T> response = result.getSuccessValue();
                    cacheResponse(response);

                    // A missing response yields a null success instead of an error; mapResponse
                    // handles a response without a primary datum.
                    if (response == null) {
                        dispatchSuccess(null);
                        return;
                    }

                    dispatchSuccess(mapResponse(response));
                } else {
                    dispatchOperationResultWithErrors(result.getErrors());
                }
            }
        }, dispatchQueue);

        httpOperation.start();
    }

    @Override
    public void cancel() {
        // httpOperation is null before run, so cancelling an operation that never ran only reaches
        // the base cancel.
        if (httpOperation != null) {
            httpOperation.cancel();
        }
        super.cancel();
    }

    /**
     * Subclasses override this to change what is cached. It runs before the null check on the
     * response, so an override must accept null.
     */
    protected void cacheResponse(JsonApiResponse<T> response) {
        cache.cacheResponse(response);
    }
    protected abstract R mapResponse(JsonApiResponse<T> response);

    protected abstract SCRATCHOperation<JsonApiResponse<T>> prepareHttpOperation();
}
