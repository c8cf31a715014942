package com.dralanor.scratch.core.json;

/**
 * Parses JSON text into a tree.
 */
public interface SCRATCHJsonParser {

    /**
     * @throws SCRATCHJsonParserException when the text is not valid JSON
     */
    SCRATCHJsonRootNode parse(String json);
}
