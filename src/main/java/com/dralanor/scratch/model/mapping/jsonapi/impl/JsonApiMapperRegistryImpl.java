/*
 * Keeps the mappers that turn JSON:API resources into model objects and finds them by resource
 * type or by model class. add writes all three collections and links the mapper back to the
 * registry. The two maps are read without locking, but the list that class lookups fall back on is
 * only used under the registry's lock. A class lookup that misses is answered from the nearest
 * registered supertype, and the answer is stored.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapperRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry filled with add; each mapper is found by its resource type and by its model class.
 * A class with no mapper of its own uses the mapper of its nearest registered supertype, so an
 * implementation class such as TruckImpl finds the Truck mapper.
 */
public class JsonApiMapperRegistryImpl implements JsonApiMapperRegistry {
    /**
     * Every mapper added, in order and with duplicates; getAllMappers and the supertype search
     * read it.
     */
    private final List<JsonApiMapper<?>> mappers = new ArrayList<>();
    private final Map<String, JsonApiMapper<?>> mappersByType = new ConcurrentHashMap<>();
    private final Map<Class<?>, JsonApiMapper<?>> mappersByClass = new ConcurrentHashMap<>();

    /**
     * Registers the mapper and makes this registry the one it uses for included resources and
     * lazy lists. A later mapper for the same type or class replaces the earlier one in lookups.
     */
    public synchronized void add(JsonApiMapper<?> mapper) {
        mappers.add(mapper);
        mappersByType.put(mapper.getType(), mapper);
        mappersByClass.put(mapper.getModelClass(), mapper);
        mapper.setMapperRegistry(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> JsonApiMapper<T> mapperForType(String type) {
        // ConcurrentHashMap rejects null keys, so a null type is answered here instead of
        // throwing.
        if (type == null) {
            return null;
        }
        return (JsonApiMapper<T>) mappersByType.get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> JsonApiMapper<T> mapperForClass(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        JsonApiMapper<?> mapper = mappersByClass.get(clazz);
        if (mapper == null) {
            mapper = findForSupertype(clazz);
            if (mapper != null) {
                // Later lookups of the same class are then answered from the map directly.
                mappersByClass.put(clazz, mapper);
            }
        }
        return (JsonApiMapper<T>) mapper;
    }

    @Override
    public String typeForClass(Class<?> clazz) {
        JsonApiMapper<?> mapper = mapperForClass(clazz);
        return mapper != null ? mapper.getType() : null;
    }

    @Override
    public synchronized Collection<? extends JsonApiMapper<?>> getAllMappers() {
        return Collections.unmodifiableList(new ArrayList<>(mappers));
    }

    /**
     * The registered model class closest to clazz among its supertypes.
     */
    private synchronized JsonApiMapper<?> findForSupertype(Class<?> clazz) {
        JsonApiMapper<?> best = null;
        for (JsonApiMapper<?> mapper : mappers) {
            Class<?> modelClass = mapper.getModelClass();
            // A mapper wins when its class is a supertype of clazz and a subtype of the best so
            // far. With Vehicle registered before Truck, TruckImpl first takes Vehicle and then
            // Truck; in the other order Truck stays. Between unrelated matches, the one registered
            // first stays.
            if (modelClass.isAssignableFrom(clazz) && (best == null || best.getModelClass().isAssignableFrom(modelClass))) {
                best = mapper;
            }
        }
        return best;
    }
}
