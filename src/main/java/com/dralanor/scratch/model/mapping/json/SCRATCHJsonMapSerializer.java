/*
 * Turns a string-keyed map of simple values into a JSON object and back, recursing into nested
 * maps. serializeMap walks the entries and lets setValue pick the node setter from each value's
 * runtime class; deserializeNode walks the node's keys and lets getValue pick the Java type from
 * each member's JSON type. The class holds no fields, so the two directions share no state.
 */
package com.dralanor.scratch.model.mapping.json;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts a free-form map (such as a model meta's user data) to a JSON object and back. Values may
 * be null, Boolean, CharSequence, Number or a nested Map with the same kinds of values. Numbers
 * come back as Long when whole and as Double otherwise, so an Integer value reads back as a Long.
 */
public class SCRATCHJsonMapSerializer {

    /**
     * Every entry goes through setValue, so one unsupported value anywhere, even inside a nested
     * map, throws IllegalArgumentException and no node is returned.
     */
    public SCRATCHJsonNode serializeMap(Map<? extends CharSequence, ?> map) {
        SCRATCHMutableJsonNode node = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        for (Map.Entry<? extends CharSequence, ?> entry : map.entrySet()) {
            setValue(node, entry.getKey().toString(), entry.getValue());
        }
        return node;
    }

    /**
     * The result is a HashMap, so the key order of the node is not kept.
     */
    public Map<CharSequence, Object> deserializeNode(SCRATCHJsonNode node) {
        Map<CharSequence, Object> map = new HashMap<>();
        for (String key : node.keySet()) {
            map.put(key, getValue(node, key));
        }
        return map;
    }

    private void setValue(SCRATCHMutableJsonNode node, String key, Object value) {
        // A null value goes through setString with null; on reading, a member whose type is NULL,
        // or null, gives null back.
        if (value == null) {
            node.setString(key, null);
        } else if (value instanceof Boolean) {
            node.setBoolean(key, (Boolean) value);
        } else if (value instanceof CharSequence) {
            node.setString(key, value.toString());
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            node.setInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            node.setLong(key, (Long) value);
        } else if (value instanceof Number) {
            node.setDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Map) {
            //noinspection unchecked
            node.setJsonNode(key, serializeMap((Map<? extends CharSequence, ?>) value));
        } else {
            // Collections other than Map, arrays and every other class end here, with the key and
            // the class name in the message.
            throw new IllegalArgumentException("Unsupported value type for key " + key + ": " + value.getClass().getName());
        }
    }

    private Object getValue(SCRATCHJsonNode node, String key) {
        SCRATCHJsonNode.Type type = node.getType(key);
        if (type == null) {
            return null;
        }
        switch (type) {
            case BOOLEAN:
                return node.getBoolean(key);
            case STRING:
                return node.getString(key);
            case NUMBER:
                double number = node.getDouble(key);
                // Whole numbers below the bound in the test come back as Long and the rest as
                // Double: 3.0 gives 3L, 2.5 stays 2.5, and a whole number at or above the bound
                // stays a Double.
                if (number == Math.rint(number) && !Double.isInfinite(number) && Math.abs(number) < 9.007199254740992E15) {
                    return (long) number;
                }
                return number;
            case OBJECT:
                return deserializeNode(node.getJsonNode(key));
            case NULL:
                return null;
            // An ARRAY member, among others, lands here, so a JSON object holding a list value
            // cannot be read into a map.
            default:
                throw new IllegalArgumentException("Unsupported JSON value for key " + key + ": " + type);
        }
    }
}
