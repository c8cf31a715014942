/*
 * Implements JsonApiLazyList over models held in memory with two parallel lists, one of objects
 * and one of keys, always the same length and aligned by index. AbstractList routes its bulk and
 * iterator changes through the overridden set, add and remove methods, and each of these updates
 * both lists, so the alignment holds however the list is changed. Keys come from the mapper when
 * an element is put in, and afterwards change only through set or replaceKey.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSimpleOperation;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Modifiable list of models already in memory, for example the defects of an inspection being
 * edited. The key of each element is taken with the mapper when the element is put in the list
 * and kept beside it, so replaceKey can move an entry to a server key in place.
 */
public class JsonApiLazyListFromObjects<T> extends AbstractList<T> implements JsonApiLazyList<T>, Serializable {
    /**
     * Not serialized (mappers are not Serializable): a list read back keeps its keys, and an element
     * set in place there keeps the key of its position.
     */
    private transient JsonApiMapper<T> mapper;
    /**
     * Element i of keys is the key of element i of objects; a null object has a null key.
     */
    private final List<T> objects = new ArrayList<>();
    private final List<JsonApiKey<T>> keys = new ArrayList<>();

    public JsonApiLazyListFromObjects(JsonApiMapper<T> mapper) {
        this(mapper, Collections.<T>emptyList());
    }

    /**
     * The objects are copied into the list; later changes to the given collection do not show
     * here.
     */
    public JsonApiLazyListFromObjects(JsonApiMapper<T> mapper, Collection<? extends T> objects) {
        this.mapper = mapper;
        for (T object : objects) {
            this.objects.add(object);
            // keyOf uses the mapper already stored, so a null mapper gives null keys for every
            // element.
            this.keys.add(keyOf(object));
        }
    }

    /**
     * Backs newCopy: the element objects are shared with the source, while each key is a separate
     * copy; null keys stay null.
     */
    private JsonApiLazyListFromObjects(JsonApiLazyListFromObjects<T> source) {
        this.mapper = source.mapper;
        this.objects.addAll(source.objects);
        for (JsonApiKey<T> key : source.keys) {
            this.keys.add(key != null ? key.newCopy() : null);
        }
    }

    private JsonApiKey<T> keyOf(T object) {
        // Null for a null element, and null when no mapper is present, as after deserialization.
        return object != null && mapper != null ? mapper.extractKey(object) : null;
    }

    @Override
    public T get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    @Override
    public T set(int index, T element) {
        // The key is computed and stored before objects.set, so if extractKey throws or the index
        // is out of range, neither list has changed.
        keys.set(index, mapper != null ? keyOf(element) : keys.get(index));
        return objects.set(index, element);
    }

    @Override
    public void add(int index, T element) {
        // An out-of-range index throws at objects.add, before keys is touched.
        objects.add(index, element);
        keys.add(index, keyOf(element));
    }

    @Override
    public T remove(int index) {
        // keys.remove checks the index first, so a bad index changes neither list.
        keys.remove(index);
        return objects.remove(index);
    }

    /**
     * The elements are all in memory, so this completes at once.
     */
    @Override
    public SCRATCHOperation<Void> fetchAll() {
        // Both queues are the synchronous one, and the result is a success with a null value;
        // nothing is fetched.
        return new SCRATCHSimpleOperation<Void>(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance()) {
            @Override
            protected SCRATCHOperationResult<Void> simpleExecute() {
                return SCRATCHOperationResultResponse.createSuccessful(null);
            }
        };
    }

    /**
     * The keys in list order; a new list each call.
     */
    @Override
    public List<JsonApiKey<T>> keys() {
        return new ArrayList<>(keys);
    }

    /**
     * Every entry under oldKey gets newKey at the same position; the objects are left as they are.
     */
    @Override
    public void replaceKey(JsonApiKey<T> oldKey, JsonApiKey<T> newKey) {
        // Example: keys [a, b, a] with replaceKey(a, c) gives [c, b, c]; a null oldKey matches
        // nothing, not even null keys.
        for (int index = 0; index < keys.size(); index++) {
            if (oldKey != null && oldKey.equals(keys.get(index))) {
                keys.set(index, newKey);
            }
        }
    }

    /**
     * A new list holding the same objects and copies of the keys.
     */
    @Override
    public JsonApiLazyList<T> newCopy() {
        return new JsonApiLazyListFromObjects<T>(this);
    }
}
