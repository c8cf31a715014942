/*
 * Contract for placeholder substitution in strings; the two-argument form lets a caller pass
 * per-call values, such as path variables, that take precedence over the resolver's own
 * properties.
 */
package com.dralanor.itch.core.property;

import java.util.Map;

/**
 * Replaces "{name}" placeholders in a string, e.g. "{baseUrl}" or the path variables of a request
 * path template.
 */
public interface ItchPropertyResolver {
    String resolve(String input);

    /**
     * Like {@link #resolve(String)}, with propertyMap consulted before the resolver's own
     * properties.
     */
    String resolve(String input, Map<String, Object> propertyMap);
}
