/*
 * Substitutes "{name}" placeholders by scanning the input with one regular expression and
 * rebuilding it match by match. Each name is looked up first in the per-call map and then in the
 * map fixed at construction, and a name found in neither is copied back unchanged. The Builder
 * collects entries in a LinkedHashMap and build() passes a fresh copy to the constructor, so add()
 * calls made after build() do not reach a resolver already built.
 */
package com.dralanor.itch.core.property;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves "{name}" placeholders from a fixed property map. A value is written with
 * String.valueOf, so "{baseUrl}/user/{id}" with baseUrl = "https://host/v1" and id = 42 gives
 * "https://host/v1/user/42". A placeholder with no value is left in place unchanged.
 */
public class ItchSimplePropertyResolver implements ItchPropertyResolver {
    /**
     * Matches a brace pair with at least one character inside and no brace in between, and group 1
     * is the name; "{}" never matches, and in "{{a}}" only the inner "{a}" is found.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

    /**
     * Held as passed to the public constructor; only build() hands in its own copy.
     */
    private final Map<String, Object> properties;

    public ItchSimplePropertyResolver(Map<String, Object> properties) {
        this.properties = properties;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String resolve(String input) {
        // An empty per-call map, so only this resolver's own properties apply.
        return resolve(input, Collections.<String, Object>emptyMap());
    }

    @Override
    public String resolve(String input, Map<String, Object> propertyMap) {
        // Null input gives null instead of throwing; propertyMap must be non-null, because
        // containsKey is called on it for every placeholder found.
        if (input == null) {
            return null;
        }

        Matcher matcher = PLACEHOLDER.matcher(input);
        // Matcher.appendReplacement accepts a StringBuffer on every Java version, while its
        // StringBuilder overload exists only from Java 9.
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            // Values given for this call (such as path variables) win over the resolver's own.
            String replacement;
            // containsKey rather than a null check, so a name mapped to null still wins and
            // String.valueOf writes "null" in its place.
            if (propertyMap.containsKey(name)) {
                replacement = String.valueOf(propertyMap.get(name));
            } else if (properties.containsKey(name)) {
                replacement = String.valueOf(properties.get(name));
            } else {
                // The whole match, braces included, so "{missing}" comes out exactly as it went
                // in.
                replacement = matcher.group();
            }
            // quoteReplacement keeps '$' and '\' in a value from being read as group references,
            // so a value "a$1" is inserted literally.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        // Copies the text after the last placeholder; without it "{id}.json" would come out
        // missing ".json".
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Collects properties in insertion order; a later add() of the same name replaces the earlier
     * value.
     */
    public static class Builder {
        private final Map<String, Object> properties = new LinkedHashMap<>();

        public Builder add(String name, Object value) {
            properties.put(name, value);
            return this;
        }

        public ItchSimplePropertyResolver build() {
            return new ItchSimplePropertyResolver(new LinkedHashMap<>(properties));
        }
    }
}
