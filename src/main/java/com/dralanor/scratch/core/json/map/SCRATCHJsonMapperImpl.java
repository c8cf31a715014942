/*
 * Moves string lists in and out of the JSON layer with static helpers. Reading goes element by
 * element through getNullableString. Writing builds an array from the configured factory and
 * appends each entry with addString. Both directions keep element order and return null for null
 * at the top level.
 */
package com.dralanor.scratch.core.json.map;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Conversions between JSON arrays and plain Java lists.
 */
public class SCRATCHJsonMapperImpl {

    /**
     * A null array gives null. Elements that are not strings, or JSON null, become null entries.
     */
    @Nullable
    public static List<String> jsonArrayToStringList(@Nullable SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<String> strings = new ArrayList<>(jsonArray.size());
        // Example: ["a", 1, null] gives the list "a", null, null.
        for (int index = 0; index < jsonArray.size(); index++) {
            strings.add(jsonArray.getNullableString(index));
        }
        return strings;
    }

    /**
     * A null list gives null; null entries are written as JSON null.
     */
    @Nullable
    public static SCRATCHJsonArray stringListToJsonArray(@Nullable List<String> strings) {
        if (strings == null) {
            return null;
        }

        // The array type depends on whatever factory SCRATCHConfiguration supplies.
        final SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (String string : strings) {
            jsonArray.addString(string);
        }
        return jsonArray;
    }
}
