/*
 * Returned by JsonApiMapper.toJsonApiResponse. getData and getDatum speak of the same primary
 * resources that getApiData wraps, while getIncluded holds resources mapped by other mappers as
 * well.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.List;
import java.util.Map;

/**
 * A parsed JSON:API document: the primary data, the included resources of any type, the top-level
 * links and the raw meta object.
 */
public interface JsonApiResponse<T> {
    /**
     * The models of the primary data, in document order.
     */
    List<T> getData();

    /**
     * The first primary resource, or null when there is none.
     */
    JsonApiData<T> getDatum();

    /**
     * The primary resources with their keys, links and relationships, not only the models.
     */
    List<JsonApiData<T>> getApiData();

    List<JsonApiData<?>> getIncluded();

    Map<String, String> getLinks();

    SCRATCHJsonNode metaNode();
}
