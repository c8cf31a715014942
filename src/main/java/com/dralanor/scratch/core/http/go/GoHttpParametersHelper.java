/*
 * Flattens a parameter map into strings for gohttp by copying the entries one at a time into a new
 * LinkedHashMap. For example, {"page": 2, "q": null, "on": true} gives {"page": "2", "on":
 * "true"}.
 */
package com.dralanor.scratch.core.http.go;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns request parameters into the strings gohttp sends.
 */
final class GoHttpParametersHelper {

    private GoHttpParametersHelper() {
    }

    /**
     * Each value is written with String.valueOf; entries with a null value are left out, and a
     * null map gives an empty one. The order of the given map is kept.
     */
    static Map<String, String> toStringMap(Map<String, Object> parameters) {
        // A new map is made on every call, so the caller's map is only read and the result can be
        // changed freely.
        Map<String, String> stringParameters = new LinkedHashMap<>();
        if (parameters != null) {
            for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
                if (parameter.getValue() != null) {
                    stringParameters.put(parameter.getKey(), String.valueOf(parameter.getValue()));
                }
            }
        }
        return stringParameters;
    }
}
