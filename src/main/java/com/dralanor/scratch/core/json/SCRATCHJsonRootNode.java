package com.dralanor.scratch.core.json;

/**
 * The top of a parsed JSON document, which is either an object or an array. toString() gives the
 * JSON text of the document.
 */
public interface SCRATCHJsonRootNode {

    /**
     * @return the document as an object, or null when the document is not an object
     */
    SCRATCHJsonNode getObject();

    /**
     * @return the document as an array, or null when the document is not an array
     */
    SCRATCHJsonArray getArray();
}
