/*
 * Declares the request side of a JSON:API data store. Each call returns a SCRATCHOperation that
 * yields the raw JsonApiResponse rather than an entity, except delete, which yields Void.
 * getHttpHeaders exposes the header map used by requests.
 */
package com.dralanor.scratch.datastore.jsonapi;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

import java.util.List;
import java.util.Map;

public interface JsonApiDataStoreAdapter {
    <T> SCRATCHOperation<Void> delete(JsonApiKey<T> key);

    <T> SCRATCHOperation<JsonApiResponse<T>> get(JsonApiKey<T> key);

    <T> SCRATCHOperation<JsonApiResponse<T>> get(List<JsonApiKey<T>> keys);

    public Map<String, String> getHttpHeaders();

    <T> SCRATCHOperation<JsonApiResponse<T>> patch(JsonApiKey<T> key, T object);

    <T> SCRATCHOperation<JsonApiResponse<T>> post(JsonApiKey<T> key, T object);
}
