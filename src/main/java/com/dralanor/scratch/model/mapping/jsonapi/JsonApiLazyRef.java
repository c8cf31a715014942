/*
 * Declares a handle to one related resource: key gives the target's identity without resolving it,
 * replaceKey points the reference at another key, and newCopy returns a separate reference.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

/**
 * Reference to a related resource, resolved on demand. get returns the value when it can be had
 * without a request; fetch returns an operation that yields it.
 */
public interface JsonApiLazyRef<T> {
    T get();

    SCRATCHOperation<T> fetch();

    boolean isFetched();

    JsonApiKey<T> key();

    JsonApiLazyRef<T> newCopy();

    void replaceKey(JsonApiKey<T> newKey);
}
