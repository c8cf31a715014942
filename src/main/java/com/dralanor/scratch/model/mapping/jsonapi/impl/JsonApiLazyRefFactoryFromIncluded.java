/*
 * Creates lazy references, and lists of them, whose targets are read from the JSON:API document
 * being mapped, so nothing has to be fetched later. Every list method funnels into lazyRefList,
 * which calls lazyRef once per key, so overriding lazyRef changes what single references and all
 * lists resolve to. lazyList first turns a null key list into an empty one, then wraps the ref
 * list in a JsonApiLazyListFromRefs, with or without a mapper registry and model class.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSimpleOperation;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefFactory;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds references that resolve from the resources of the document being mapped (its included
 * resources, then its primary data). The lists are built from lazyRefList, so a subclass that
 * changes how one reference resolves changes the lists too.
 */
public class JsonApiLazyRefFactoryFromIncluded implements JsonApiLazyRefFactory {

    @Override
    public <T> JsonApiLazyRef<T> lazyRef(JsonApiKey<T> key, JsonApiResponse response) {
        // Each call makes a new ref bound to this response, so refs are never shared between
        // calls.
        return new JsonApiLazyRefFromIncluded<T>(key, response);
    }

    @Override
    public <T> JsonApiLazyRefList<T> lazyRefList(List<JsonApiKey<T>> keys, JsonApiResponse response) {
        List<JsonApiLazyRef<T>> refs = new ArrayList<>();
        // The refs keep the order of the keys, and a key listed twice gives two separate refs.
        for (JsonApiKey<T> key : keys) {
            refs.add(lazyRef(key, response));
        }
        return new LazyRefListFromIncluded<T>(refs);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> JsonApiLazyRefList<T> lazyRefListRaw(List<? extends JsonApiKey> keys, JsonApiResponse response) {
        // The raw key list is cast unchecked and passed on, so the caller must make sure every key
        // really is of type T.
        return lazyRefList((List<JsonApiKey<T>>) keys, response);
    }

    /**
     * A null key list (a relationship without data) gives an empty list.
     */
    @Override
    public <T> JsonApiLazyList<T> lazyList(List<JsonApiKey<T>> keys, JsonApiResponse response) {
        return new JsonApiLazyListFromRefs<T>(lazyRefList(nullSafe(keys), response));
    }

    @Override
    public <T> JsonApiLazyList<T> lazyList(List<JsonApiKey<T>> keys, JsonApiResponse response, JsonApiMapperRegistry mapperRegistry, Class<T> clazz) {
        return new JsonApiLazyListFromRefs<T>(lazyRefList(nullSafe(keys), response), mapperRegistry, clazz);
    }

    private static <T> List<JsonApiKey<T>> nullSafe(List<JsonApiKey<T>> keys) {
        return keys != null ? keys : Collections.<JsonApiKey<T>>emptyList();
    }

    /**
     * Refs from a document hold their values as soon as they are read, so fetching all of them
     * completes at once.
     */
    private static class LazyRefListFromIncluded<T> extends JsonApiLazyRefListAbstract<T> {
        LazyRefListFromIncluded(List<JsonApiLazyRef<T>> delegate) {
            super(delegate);
        }

        @Override
        public SCRATCHOperation<Void> fetchAll() {
            return new SCRATCHSimpleOperation<Void>(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance()) {
                @Override
                protected SCRATCHOperationResult<Void> simpleExecute() {
                    // There is nothing to load, so the operation just reports success with a null
                    // result.
                    return SCRATCHOperationResultResponse.createSuccessful(null);
                }
            };
        }

        @Override
        public JsonApiLazyRefList<T> newCopy() {
            // The copy holds a new list of newCopy results, so adding or removing refs in one list
            // leaves the other alone.
            return new LazyRefListFromIncluded<T>(copyDelegate());
        }
    }
}
