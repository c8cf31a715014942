/*
 * Holds the linkage of one relationship; JsonApiMapper sets the datum for an object "data" member
 * and the list for an array one.
 */
package com.dralanor.scratch.model.mapping.jsonapi;

import java.util.List;
import java.util.Map;

/**
 * One relationship of a resource: a list of keys (getData) for a to-many relationship, a single
 * key (getDatum) for a to-one relationship, plus links.
 */
public interface JsonApiRelationship {
    <T> List<JsonApiKey<T>> getData();

    <T> JsonApiKey<T> getDatum();

    Map<String, String> getLinks();
}
