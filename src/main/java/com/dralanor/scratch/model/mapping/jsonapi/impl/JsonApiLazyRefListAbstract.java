/*
 * Lets a list of lazy refs be used as an ordinary java.util.List while also reading and rewriting
 * the keys of its refs. AbstractList builds iteration, search and bulk changes on get, size, set,
 * add and remove, and all five go straight to the delegate list. Null entries are allowed, and the
 * key methods step over them.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefList;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * List of lazy refs backed by a plain list; subclasses say how all refs are fetched and how the
 * list is copied.
 */
public abstract class JsonApiLazyRefListAbstract<T> extends AbstractList<JsonApiLazyRef<T>> implements JsonApiLazyRefList<T>, Serializable {
    /**
     * This is the list given to the constructor, not a copy, so a change made through either one
     * shows in both.
     */
    protected final List<JsonApiLazyRef<T>> delegate;

    protected JsonApiLazyRefListAbstract(List<JsonApiLazyRef<T>> delegate) {
        this.delegate = delegate;
    }

    /**
     * A new list, in the same order, of copies of the refs.
     */
    protected List<JsonApiLazyRef<T>> copyDelegate() {
        List<JsonApiLazyRef<T>> copy = new ArrayList<>(delegate.size());
        for (JsonApiLazyRef<T> ref : delegate) {
            // Null entries stay null instead of failing, so the copy has the same size and
            // positions.
            copy.add(ref != null ? ref.newCopy() : null);
        }
        return copy;
    }

    /**
     * The key of each ref, in order; a new list each call.
     */
    @Override
    public List<JsonApiKey<T>> keys() {
        List<JsonApiKey<T>> keys = new ArrayList<>(delegate.size());
        for (JsonApiLazyRef<T> ref : delegate) {
            // A null ref gives a null key, so keys().get(i) always belongs to get(i).
            keys.add(ref != null ? ref.key() : null);
        }
        return keys;
    }

    /**
     * Every ref holding oldKey is moved to newKey where it stands, so the order is kept.
     */
    @Override
    public void replaceKey(JsonApiKey<T> oldKey, JsonApiKey<T> newKey) {
        for (JsonApiLazyRef<T> ref : delegate) {
            // A null oldKey matches nothing, and because equals is called on oldKey, refs whose
            // key is null are simply skipped.
            if (ref != null && oldKey != null && oldKey.equals(ref.key())) {
                ref.replaceKey(newKey);
            }
        }
    }

    @Override
    public JsonApiLazyRef<T> get(int index) {
        return delegate.get(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public JsonApiLazyRef<T> set(int index, JsonApiLazyRef<T> element) {
        return delegate.set(index, element);
    }

    @Override
    public void add(int index, JsonApiLazyRef<T> element) {
        delegate.add(index, element);
    }

    @Override
    public JsonApiLazyRef<T> remove(int index) {
        return delegate.remove(index);
    }
}
