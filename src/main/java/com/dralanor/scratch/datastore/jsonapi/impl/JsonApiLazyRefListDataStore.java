/*
 * Lazy reference list whose references are resolved through a JsonApiDataStore. fetchAll asks the
 * store for every key at once and wraps that request in an operation that reports only success or
 * errors, never the fetched list. newCopy copies the references but keeps the same store.
 * FetchAllOperation subscribes to the request's finish event before starting it, so a finish
 * raised during start still reaches the callback, and cancelling it also cancels the request.
 */
package com.dralanor.scratch.datastore.jsonapi.impl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStore;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefList;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyRefListAbstract;

import java.io.Serializable;
import java.util.List;

public class JsonApiLazyRefListDataStore<T> extends JsonApiLazyRefListAbstract<T> implements Serializable {
    private final JsonApiDataStore dataStore;

    JsonApiLazyRefListDataStore(List<JsonApiLazyRef<T>> delegate, JsonApiDataStore dataStore) {
        super(delegate);

        this.dataStore = dataStore;
    }

    @Override
    public SCRATCHOperation<Void> fetchAll() {
        // The store request built from all keys is started only when the returned operation runs,
        // because internalRun calls delegate.start().
        return new FetchAllOperation<>(dataStore.get(keys()));
    }

    @Override
    public JsonApiLazyRefList<T> newCopy() {
        return new JsonApiLazyRefListDataStore<>(copyDelegate(), dataStore);
    }

    private static class FetchAllOperation<T> extends SCRATCHAbstractOperation<Void> {
        private final SCRATCHOperation<List<T>> delegate;

        public FetchAllOperation(SCRATCHOperation<List<T>> delegate) {
            super(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance());

            this.delegate = delegate;
        }

        @Override
        protected void internalRun() {
            delegate.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<T>>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<List<T>> event) {
                    // The two checks are independent, so a result that is both successful and
                    // carries errors dispatches both outcomes, success first.
                    if (event.isSuccess()) {
                        dispatchSuccess(null);
                    }
                    if (event.hasErrors()) {
                        dispatchOperationResultWithErrors(event.getErrors());
                    }
                }
            });

            delegate.start();
        }

        @Override
        public void cancel() {
            super.cancel();

            // Cancellation goes to the inner store request as well, so an in-flight fetch stops
            // along with the wrapper.
            delegate.cancel();
        }

        @Override
        protected SCRATCHOperationResult<Void> createEmptyOperationResult() {
            // The result holds no value; callers learn only whether the fetch finished and with
            // which errors.
            return new SCRATCHOperationResultResponse<>();
        }
    }
}
