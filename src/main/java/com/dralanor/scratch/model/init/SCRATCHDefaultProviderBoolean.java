/*
 * Stateless; each call reads only its parameters map.
 */
package com.dralanor.scratch.model.init;

import java.util.Map;

/**
 * Supplies the default value of a Boolean field from the "value" parameter of its default
 * declaration, for example {"value": false} gives false. A missing value gives null; a string is
 * parsed with Boolean.valueOf.
 */
public class SCRATCHDefaultProviderBoolean {
    public static final String VALUE_PARAMETER = "value";

    public Boolean provide(Class<Boolean> type, Map<String, ?> parameters) {
        // A null parameters map is treated like a map without a value and gives null rather than
        // throwing.
        Object value = parameters != null ? parameters.get(VALUE_PARAMETER) : null;
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Boolean.valueOf is true only for "true" in any letter case. "TRUE" gives true, while
        // "yes", "1" or the integer 1 (through toString) give false.
        return Boolean.valueOf(value.toString());
    }
}
