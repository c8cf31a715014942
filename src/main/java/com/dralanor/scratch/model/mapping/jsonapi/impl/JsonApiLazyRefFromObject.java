/*
 * Reference to an object already held in memory, together with its key. get returns the object
 * directly, isFetched is always true, and fetch returns an operation that yields the same object.
 * JsonApiLazyListFromRefs creates these when elements are set or added.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSimpleOperation;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.io.Serializable;

public class JsonApiLazyRefFromObject<T> implements JsonApiLazyRef<T>, Serializable {

    private JsonApiKey<T> key;

    /**
     * Final, so replaceKey can change the key but never the object this ref points to.
     */
    private final T object;

    public JsonApiLazyRefFromObject(JsonApiKey<T> key, T object) {
        this.key = key;
        this.object = object;
    }

    @Override
    public SCRATCHOperation<T> fetch() {
        // Both queues are the synchronous queue instance, and the result is the stored object with
        // no lookup.
        return new SCRATCHSimpleOperation<T>(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance()) {
            @Override
            protected SCRATCHOperationResult<T> simpleExecute() {
                return new SCRATCHOperationResultResponse<T>(object);
            }
        };
    }

    @Override
    public JsonApiLazyRef<T> newCopy() {
        // Shares the same key and object references; only the key field itself is separate, so
        // replaceKey on the copy does not affect this ref.
        return new JsonApiLazyRefFromObject<T>(key, object);
    }

    @Override
    public T get() {
        return object;
    }

    @Override
    public boolean isFetched() {
        return true;
    }

    @Override
    public JsonApiKey<T> key() {
        return key;
    }

    @Override
    public void replaceKey(JsonApiKey<T> key) {
        this.key = key;
    }
}
