/*
 * Gives index-based reads with the same typed getters as SCRATCHJsonNode, each with a plain and a
 * nullable form. size() gives the bounds: valid indexes run from 0 to size() - 1.
 */
package com.dralanor.scratch.core.json;

/**
 * Read access to a JSON array by index.
 */
public interface SCRATCHJsonArray {

    String getString(int index);

    String getNullableString(int index);

    int getInt(int index);

    Integer getNullableInt(int index);

    long getLong(int index);

    Long getNullableLong(int index);

    double getDouble(int index);

    Double getNullableDouble(int index);

    boolean getBoolean(int index);

    Boolean getNullableBoolean(int index);

    SCRATCHJsonNode getNode(int index);

    SCRATCHJsonArray getArray(int index);

    int size();
}
