/*
 * Immutable holder for the pointer and parameter strings of a JSON:API error source.
 */
package com.dralanor.scratch.core.jsonapi;

/**
 * Default implementation of {@link SCRATCHJSONApiErrorSource}
 */
public class SCRATCHJSONApiErrorSourceImpl implements SCRATCHJSONApiErrorSource {
    final String parameter;
    final String pointer;

    /**
     * Arguments come pointer first, then parameter, which is the reverse of the field declaration
     * order.
     */
    public SCRATCHJSONApiErrorSourceImpl(String pointer, String parameter) {
        this.pointer = pointer;
        this.parameter = parameter;
    }

    @Override
    public String parameter() {
        return parameter;
    }

    @Override
    public String pointer() {
        return pointer;
    }
}
