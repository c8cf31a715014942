/*
 * Mapper contract that starts from a parsed JSON root node instead of the raw response.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * Turns the JSON body of a response into a value.
 */
public interface SCRATCHHttpJsonResponseMapper<T> {

    T mapObject(SCRATCHJsonRootNode rootNode);
}
