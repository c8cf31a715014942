/*
 * SCRATCHJsonMapperImpl gets one from SCRATCHConfiguration.jsonFactory() to build the arrays it
 * returns.
 */
package com.dralanor.scratch.core.json;

/**
 * Creates empty JSON objects and arrays to be filled.
 */
public interface SCRATCHJsonFactory {

    SCRATCHMutableJsonNode newMutableJsonNode();

    SCRATCHMutableJsonArray newMutableJsonArray();
}
