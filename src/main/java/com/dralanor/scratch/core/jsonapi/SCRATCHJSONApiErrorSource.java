/*
 * Exposes the pointer and parameter strings of a JSON API error's "source" member.
 */
package com.dralanor.scratch.core.jsonapi;

/**
 * What a JSON API error is about: a JSON pointer into the request document, or a query
 * parameter.
 */
public interface SCRATCHJSONApiErrorSource {

    String parameter();

    String pointer();
}
