/*
 * Lets JsonApiMapper instances survive Java serialization: a small MapperRef holding the type is
 * written in their place and, on reading, swapped for the mapper the static registry gives for
 * that type. The registry is one static field for the whole process, set through
 * setMapperRegistry.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Holds one process-wide mapper registry so that mappers written with Java serialization come
 * back as the registry's own instance for their type instead of as copies.
 */
public abstract class JsonApiSerializationUtil {
    /**
     * Must be set before any MapperRef is deserialized.
     */
    private static JsonApiMapperRegistry mapperRegistry;

    /**
     * Serialized in place of a mapper: only the resource type is written.
     */
    public static MapperRef refFor(JsonApiMapper<?> mapper) {
        // Only the type is taken from the mapper, so its lazy-ref factory and registry settings
        // are not written.
        return new MapperRef(mapper.getType());
    }

    public static JsonApiMapperRegistry getMapperRegistry() {
        return JsonApiSerializationUtil.mapperRegistry;
    }

    public static void setMapperRegistry(JsonApiMapperRegistry mapperRegistry) {
        JsonApiSerializationUtil.mapperRegistry = mapperRegistry;
    }

    /**
     * Reading it back yields the registry's mapper for the type, or null when the type is unknown.
     */
    public static class MapperRef implements Serializable {
        private final String type;

        public MapperRef(String type) {
            this.type = type;
        }

        private Object readResolve() throws ObjectStreamException {
            // Runs after the object is read, and the stream then holds the returned mapper in
            // place of the MapperRef; with no registry set, this throws a NullPointerException.
            return getMapperRegistry().mapperForType(type);
        }
    }
}
