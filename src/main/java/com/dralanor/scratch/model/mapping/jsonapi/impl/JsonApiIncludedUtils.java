/*
 * Searches the resources of one parsed document for a key and returns that resource's model,
 * without making any request.
 */
package com.dralanor.scratch.model.mapping.jsonapi.impl;

import com.dralanor.scratch.model.mapping.jsonapi.JsonApiData;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;

import java.util.List;

/**
 * Finds the model of a resource in a parsed document.
 */
public final class JsonApiIncludedUtils {
    /**
     * The class has only static methods, so it has no instances.
     */
    private JsonApiIncludedUtils() {
    }

    /**
     * The model of the resource with the given key: looked up among the included resources first,
     * then among the primary data (a compound document does not repeat primary resources in
     * "included"). Null when the key, the response or the resource is missing.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseFromIncluded(JsonApiKey<T> key, JsonApiResponse<?> response) {
        if (key == null || response == null) {
            return null;
        }
        // The included resources are searched first, so when both lists hold the key, the included
        // resource wins.
        JsonApiData<?> data = find(key, response.getIncluded());
        if (data == null) {
            data = find(key, response.getApiData());
        }
        // The cast is unchecked: T is whatever the caller's key states, while the model is
        // whatever the mapper that read that resource produced.
        return data != null ? (T) data.getAttributes() : null;
    }

    private static JsonApiData<?> find(JsonApiKey<?> key, List<? extends JsonApiData<?>> resources) {
        if (resources == null) {
            return null;
        }
        for (JsonApiData<?> resource : resources) {
            // Matching uses the key's equals and returns the first hit; null entries in the list
            // are skipped.
            if (resource != null && key.equals(resource.getKey())) {
                return resource;
            }
        }
        return null;
    }
}
