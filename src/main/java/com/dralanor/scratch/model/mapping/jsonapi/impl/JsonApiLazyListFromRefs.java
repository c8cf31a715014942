/*
 * Presents a list of lazy references as an ordinary List of resolved objects. Reads go through the
 * delegate ref list and call get() on the chosen ref, so each element is resolved when it is
 * accessed. Writes wrap the new element in an object-backed ref whose key the mapper extracts. The
 * delegate is the copy that newCopy returns for the passed list, not the list itself. A mapper
 * must be supplied, by a constructor or by setMapper, before set or add is called.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.List;

public class JsonApiLazyListFromRefs<T> extends AbstractList<T> implements JsonApiLazyList<T>, Serializable {

    private final JsonApiLazyRefList<T> delegate;

    /**
     * Not final because setMapper may supply it after construction; null is allowed until set or
     * add is called.
     */
    private JsonApiMapper<T> mapper;

    public JsonApiLazyListFromRefs(JsonApiLazyRefList<T> list, JsonApiMapper<T> mapper) {
        delegate = list.newCopy();
        this.mapper = mapper;
    }

    public JsonApiLazyListFromRefs(JsonApiLazyRefList<T> list) {
        this(list, null);
    }

    /**
     * Looks the mapper up in the registry by class, unlike the two-argument form, which takes the
     * mapper directly.
     */
    public JsonApiLazyListFromRefs(JsonApiLazyRefList<T> list, JsonApiMapperRegistry mapperRegistry, Class<T> clazz) {
        delegate = list.newCopy();
        mapper = mapperRegistry.mapperForClass(clazz);
    }

    @Override
    public SCRATCHOperation<Void> fetchAll() {
        return delegate.fetchAll();
    }

    @Override
    public List<JsonApiKey<T>> keys() {
        return delegate.keys();
    }

    @Override
    public void replaceKey(JsonApiKey<T> oldKey, JsonApiKey<T> newKey) {
        delegate.replaceKey(oldKey, newKey);
    }

    @Override
    public T get(int index) {
        // Resolution happens here: an included-backed ref parses its value on first get, and a
        // key-only ref throws UnsupportedOperationException.
        return delegate.get(index).get();
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public T set(int index, T element) {
        // Returns the value of the replaced ref, resolving it if needed; toRef runs first, so a
        // missing mapper throws before the delegate changes.
        return delegate.set(index, toRef(element)).get();
    }

    @Override
    public void add(int index, T element) {
        // The element is inserted at the given index.
        delegate.add(index, toRef(element));
    }

    @Override
    public T remove(int index) {
        return delegate.remove(index).get();
    }

    private void validateMapper() {
        if (mapper == null) {
            throw new IllegalStateException("Mapper must be set before.");
        }
    }

    /**
     * Builds a ref from an in-memory object and uses the mapper to derive its key; throws
     * IllegalStateException when no mapper is set.
     */
    private JsonApiLazyRef<T> toRef(T object) {
        validateMapper();
        JsonApiKey<T> key = mapper.extractKey(object);
        return new JsonApiLazyRefFromObject<T>(key, object);
    }

    @Override
    public JsonApiLazyList<T> newCopy() {
        // Returns a new instance over a copy of the refs, sharing the mapper.
        return new JsonApiLazyListFromRefs<T>(delegate, mapper);
    }

    public void setMapper(JsonApiMapper<T> mapper) {
        this.mapper = mapper;
    }
}
