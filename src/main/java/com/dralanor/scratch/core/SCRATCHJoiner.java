/*
 * SCRATCHJoiner builds a separated string from an Iterable, and withKeyValueSeparator derives a
 * MapJoiner that reuses the same entry separator and adds another between each key and value. Both
 * walk their input once with an iterator and append a separator only when another item follows. As
 * a result there is never a trailing separator, and empty input gives an empty string.
 */
package com.dralanor.scratch.core;

import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Joins items, or the entries of a map, into a string with a separator between them.
 * <code>SCRATCHJoiner.on("&amp;").withKeyValueSeparator("=").join(params)</code> gives "a=1&amp;b=2".
 */
@ParametersAreNonnullByDefault
public class SCRATCHJoiner {
    /**
     * Also read directly by MapJoiner, which places it between map entries.
     */
    private final String separator;

    private SCRATCHJoiner(String separator) {
        this.separator = separator;
    }

    @Nonnull
    public static SCRATCHJoiner on(String separator) {
        return new SCRATCHJoiner(separator);
    }

    /**
     * @return the string values of the items, separated; a null item gives "null"
     */
    @Nonnull
    public String join(Iterable<?> items) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = items.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            // Checking hasNext after the append puts separators only between items: [a, b, c]
            // joined on "," gives "a,b,c".
            if (iterator.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * @return a joiner of map entries, with this joiner's separator between entries and the given one between key and value
     */
    @Nonnull
    public MapJoiner withKeyValueSeparator(String keyValueSeparator) {
        return new MapJoiner(this, keyValueSeparator);
    }

    /**
     * Joins the entries of a map, in the map's iteration order.
     */
    @ParametersAreNonnullByDefault
    public static class MapJoiner {
        private final SCRATCHJoiner joiner;
        private final String keyValueSeparator;

        private MapJoiner(SCRATCHJoiner joiner, String keyValueSeparator) {
            this.joiner = joiner;
            this.keyValueSeparator = keyValueSeparator;
        }

        @Nonnull
        public String join(Map<?, ?> map) {
            StringBuilder builder = new StringBuilder();
            // Order follows the map: a LinkedHashMap gives insertion order, while a HashMap gives
            // no fixed order.
            Iterator<? extends Map.Entry<?, ?>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<?, ?> entry = iterator.next();
                // Keys and values go through StringBuilder.append(Object), so with "=" a null
                // value prints as "a=null".
                builder.append(entry.getKey()).append(keyValueSeparator).append(entry.getValue());
                if (iterator.hasNext()) {
                    builder.append(joiner.separator);
                }
            }
            return builder.toString();
        }
    }
}
