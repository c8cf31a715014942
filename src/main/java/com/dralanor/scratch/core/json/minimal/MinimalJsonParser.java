/*
 * Puts a strict check in front of MinimalJsonRootNode. Null or blank text fails with
 * SCRATCHJsonParserException before any parsing. All other text goes to the constructor, which
 * throws the same exception for malformed JSON.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * Parses JSON text with minimal-json.
 */
public class MinimalJsonParser implements SCRATCHJsonParser {

    /**
     * Unlike the lenient MinimalJsonRootNode(String), empty text is rejected here.
     */
    @Override
    public SCRATCHJsonRootNode parse(final String json) {
        if (json == null || json.trim().isEmpty()) {
            throw new SCRATCHJsonParserException("Empty JSON text");
        }
        return new MinimalJsonRootNode(json);
    }
}
