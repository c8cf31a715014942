package com.dralanor.scratch.model.mapping.jsonapi;

import java.util.List;

/**
 * Creates the lazy references a mapper puts in a model for its relationships. The response is the
 * document being mapped; it may be null when the references are built from keys alone.
 */
public interface JsonApiLazyRefFactory {
    <T> JsonApiLazyRef<T> lazyRef(JsonApiKey<T> key, JsonApiResponse response);

    <T> JsonApiLazyRefList<T> lazyRefList(List<JsonApiKey<T>> keys, JsonApiResponse response);

    <T> JsonApiLazyRefList<T> lazyRefListRaw(List<? extends JsonApiKey> keys, JsonApiResponse response);

    /**
     * List without a mapper: it can be read, but adding or setting elements fails.
     */
    <T> JsonApiLazyList<T> lazyList(List<JsonApiKey<T>> keys, JsonApiResponse response);

    /**
     * List whose writes use the registry's mapper for clazz to find the key of each new element.
     */
    <T> JsonApiLazyList<T> lazyList(List<JsonApiKey<T>> keys, JsonApiResponse response, JsonApiMapperRegistry mapperRegistry, Class<T> clazz);
}
