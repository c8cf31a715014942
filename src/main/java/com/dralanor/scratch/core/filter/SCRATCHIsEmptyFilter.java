/*
 * Passes only empty collections, using one shared stateless instance for every element type.
 */
package com.dralanor.scratch.core.filter;

import java.util.Collection;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsEmptyFilter<T> implements SCRATCHFilter<Collection<? extends T>> {
    private static final SCRATCHFilter sharedInstance = new SCRATCHIsEmptyFilter<>();

    private SCRATCHIsEmptyFilter() {
    }

    @Override
    public boolean passesFilter(Collection<? extends T> data) {
        return data.isEmpty();
    }

    /**
     * The raw instance is cast unchecked to the caller's element type; this works because
     * passesFilter only calls isEmpty, which does not depend on the element type.
     */
    public static <T> SCRATCHFilter<Collection<? extends T>> sharedInstance() {
        //noinspection unchecked
        return (SCRATCHFilter<Collection<? extends T>>) sharedInstance;
    }
}
