package com.dralanor.scratch.core.jsonapi;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;

/**
 * A bidirectional mapper whose responses are JSON API documents, read as a list of entities with
 * their links and meta.
 */
public abstract class SCRATCHHttpJsonApiBidirectionalMapperImpl<T> extends SCRATCHHttpJsonBidirectionalMapperImpl<SCRATCHJsonApiEntityList<T>> {
}
