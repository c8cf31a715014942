/*
 * Identifies a resource by its type and id; newCopy returns another key instance.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

/**
 * Identity of a JSON:API resource: its type and its id. T is the model class of the resource.
 */
public interface JsonApiKey<T> {
    String getId();

    String getType();

    JsonApiKey<T> newCopy();
}
