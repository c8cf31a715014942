/*
 * Placeholder ref list that holds only resource keys. Apart from keys, replaceKey and newCopy,
 * every overridden List method and fetchAll throws UnsupportedOperationException, so the object
 * can carry keys but cannot be read, iterated or sized as a list of refs. A
 * JsonApiLazyListFromRefs wrapping it therefore throws from its own get and size, since those
 * delegate here. The keys list passed in is stored by reference and keys() returns it, so
 * replaceKey and any caller editing the returned list change the same state. newCopy is the way to
 * get an independent list.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRefList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class JsonApiLazyRefListFromKeys<T> implements JsonApiLazyRefList<T>, Serializable {
    /**
     * Not copied on construction: this is the caller's list object, and it must be modifiable for
     * replaceKey to work.
     */
    private List<JsonApiKey<T>> keys;

    public JsonApiLazyRefListFromKeys(List<JsonApiKey<T>> keys) {
        this.keys = keys;
    }

    @Override
    public List<JsonApiKey<T>> keys() {
        return keys;
    }

    /**
     * Static factory returning the interface type; it does the same as the constructor.
     */
    public static <T> JsonApiLazyRefList<T> refFromKeys(List<JsonApiKey<T>> keys) {
        return new JsonApiLazyRefListFromKeys<T>(keys);
    }

    @Override
    public SCRATCHOperation<Void> fetchAll() {
        // There is nothing to fetch from keys alone.
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public JsonApiLazyRefList<T> newCopy() {
        // Deep copy: a new ArrayList in which each key is copied through newCopy, so the copy can
        // be changed without touching this list or its keys.
        List<JsonApiKey<T>> newKeys = new ArrayList<JsonApiKey<T>>();
        for (JsonApiKey<T> key : keys) {
            newKeys.add(key.newCopy());
        }
        return new JsonApiLazyRefListFromKeys<T>(newKeys);
    }

    @Override
    public void replaceKey(JsonApiKey<T> oldKey, JsonApiKey<T> newKey) {
        // Removes the first key equal to oldKey and appends newKey at the end, so the position
        // changes: keys [A, B, C] with B replaced by D become [A, C, D]. If no key equals oldKey,
        // nothing is removed, newKey is still appended and the list grows by one.
        keys.remove(oldKey);
        keys.add(newKey);
    }

    @Override
    public int size() {
        // No size is reported here, although keys().size() gives the number of held keys.
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public boolean isEmpty() {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public boolean contains(Object o) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public Iterator<JsonApiLazyRef<T>> iterator() {
        // Because this throws, a for-each loop over this object fails; the keys can be iterated
        // through keys().
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public Object[] toArray() {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public <T> T[] toArray(T[] a) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public boolean add(JsonApiLazyRef<T> tJsonApiLazyRef) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public boolean addAll(Collection<? extends JsonApiLazyRef<T>> c) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public boolean addAll(int index, Collection<? extends JsonApiLazyRef<T>> c) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public JsonApiLazyRef<T> get(int index) {
        // Indexed access is not supported; the same position in keys() gives the key for that
        // index.
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public JsonApiLazyRef<T> set(int index, JsonApiLazyRef<T> element) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public void add(int index, JsonApiLazyRef<T> element) {
        // This and the other mutators throw, so the key list can be changed only through
        // replaceKey or by editing keys() directly.
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public JsonApiLazyRef<T> remove(int index) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public int indexOf(Object o) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public int lastIndexOf(Object o) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public ListIterator<JsonApiLazyRef<T>> listIterator() {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public ListIterator<JsonApiLazyRef<T>> listIterator(int index) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }

    @Override
    public List<JsonApiLazyRef<T>> subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("JsonApiLazyRefListFromKeys only holds keys to be used by body mapper.");
    }
}
