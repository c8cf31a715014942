/*
 * Lazily resolves one related resource from the included section of a JSON:API response. The first
 * get, fetch or replaceKey, or serialization, parses the value by key through JsonApiIncludedUtils
 * and caches it; later calls reuse the cached value. The response is transient, so serialization
 * forces resolution first and deserialization marks the ref as already fetched.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSimpleOperation;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class JsonApiLazyRefFromIncluded<T> implements JsonApiLazyRef<T>, Serializable {

    /**
     * Not serialized, so it is null after deserialization; this is why readObject sets fetched.
     */
    private transient JsonApiResponse<?> response;

    private transient boolean fetched = false;

    private T value;

    private JsonApiKey<T> key;

    JsonApiLazyRefFromIncluded(JsonApiKey<T> key, JsonApiResponse<?> response) {
        this.key = key;
        this.response = response;
    }

    @Override
    public T get() {
        fetchIfNeeded();
        return value;

    }

    @Override
    public SCRATCHOperation<T> fetch() {
        fetchIfNeeded();
        return new FetchOperation<T>(value);
    }

    @Override
    public void replaceKey(JsonApiKey<T> newKey) {
        // Resolves with the old key before swapping, so the cached value stays the one the
        // original key pointed to.
        fetchIfNeeded();
        key = newKey;
    }

    private void fetchIfNeeded() {
        if (!fetched) {
            // The check is repeated under the lock so that two threads arriving before the first
            // parse finishes do not both parse.
            synchronized (this) {
                if (!fetched) {
                    value = JsonApiIncludedUtils.parseFromIncluded(key, response);
                    fetched = true;
                }
            }
        }
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Resolve before writing, since the transient response is dropped and value would
        // otherwise be written unset.
        fetchIfNeeded();
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Without this, a later get would try to parse against the null response.
        fetched = true;
    }

    @Override
    public boolean isFetched() {
        // Reports true even before the first get, because get resolves from data the ref already
        // holds.
        return true;
    }

    @Override
    public JsonApiKey<T> key() {
        return key;
    }

    @Override
    public JsonApiLazyRefFromIncluded<T> newCopy() {
        // Returns the same instance, so the "copy" shares the cached value and a replaceKey on it
        // changes this ref as well.
        return this;
    }

    /**
     * Wraps an already resolved value in an operation; both queues are the synchronous queue
     * instance.
     */
    private static class FetchOperation<T> extends SCRATCHSimpleOperation<T> {

        private T value;

        private FetchOperation(T value) {
            super(
                SCRATCHSynchronousQueue.getInstance(),
                SCRATCHSynchronousQueue.getInstance());
            this.value = value;
        }

        @Override
        protected SCRATCHOperationResult<T> simpleExecute() {
            return new SCRATCHOperationResultResponse<T>(value);
        }
    }
}
