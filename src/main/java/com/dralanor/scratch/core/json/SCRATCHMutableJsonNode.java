/*
 * Setters take boxed numbers and booleans so that passing null writes JSON null. Nested nodes and
 * arrays may come from any implementation; MinimalMutableJsonNode carries foreign ones over
 * through their JSON text.
 */
package com.dralanor.scratch.core.json;

/**
 * A JSON object that can be written to. A null value is written as JSON null; setting a key again
 * replaces its value. toString() gives the JSON text.
 */
public interface SCRATCHMutableJsonNode extends SCRATCHJsonNode {

    void setString(String propertyName, String value);

    void setInt(String propertyName, Integer value);

    void setLong(String propertyName, Long value);

    void setDouble(String propertyName, Double value);

    void setBoolean(String propertyName, Boolean value);

    void setJsonNode(String propertyName, SCRATCHJsonNode value);

    void setJsonArray(String propertyName, SCRATCHJsonArray value);
}
