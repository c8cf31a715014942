/*
 * Gives typed reads of a JSON object by property name. Each scalar type has a plain getter that
 * returns a primitive and a nullable getter that returns a boxed value, so a caller can tell an
 * absent or null property from zero or false. Nested values come back as further nodes or arrays,
 * and keySet lists the properties.
 */
package com.dralanor.scratch.core.json;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Read access to a JSON object. Getters never fail on an absent key: they give a default value,
 * or null for the nullable variants.
 */
public interface SCRATCHJsonNode {

    /**
     * The kind of value a property holds.
     */
    enum Type {
        OBJECT,
        ARRAY,
        NUMBER,
        STRING,
        BOOLEAN,
        /**
         * Used when a key is present with a JSON null value. getType returns null, not this
         * constant, when the key is absent.
         */
        NULL
    }

    String getString(String propertyName);

    String getNullableString(String propertyName);

    /**
     * @return true when the key is present, even with a JSON null value
     */
    boolean hasProperty(String propertyName);

    /**
     * @return the kind of value held under the key, or null when the key is absent
     */
    Type getType(String propertyName);

    int getInt(String propertyName);

    Integer getNullableInt(String propertyName);

    boolean getBoolean(String propertyName);

    Boolean getNullableBoolean(String propertyName);

    /**
     * Reads an ISO 8601 date string.
     */
    Date getDate(String propertyName);

    /**
     * Reads a date string written in the given pattern.
     */
    Date getDate(String propertyName, String pattern);

    SCRATCHJsonNode getJsonNode(String propertyName);

    List<SCRATCHJsonNode> getJsonNodes(String propertyName);

    SCRATCHJsonArray getJsonArray(String propertyName);

    long getLong(String propertyName);

    Long getNullableLong(String propertyName);

    double getDouble(String propertyName);

    Double getNullableDouble(String propertyName);

    Set<String> keySet();
}
