/*
 * Declares a data store contract addressed by entity class and string id. add and getFromCache
 * return a value directly, while get, save and delete return a SCRATCHOperation. The get overloads
 * take either one id or a list of ids, with an optional force flag.
 */
package com.dralanor.scratch.datastore;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

public interface SCRATCHDataStore {
    <T> T add(Class<T> classType, String id, T entity);

    <T> SCRATCHOperation<Void> delete(Class<T> classType, String id);

    <T> SCRATCHOperation<T> get(Class<T> classType, String id);

    <T> SCRATCHOperation<T> get(Class<T> classType, String id, boolean force);

    <T> SCRATCHOperation<List<T>> get(Class<T> classType, List<String> ids);

    <T> SCRATCHOperation<List<T>> get(Class<T> classType, List<String> ids, boolean force);

    <T> T getFromCache(Class<T> classType, String id);

    boolean isCached(Class<?> classType, String id);

    <T> SCRATCHOperation<T> save(Class<T> classType, String id, T entity);
}
