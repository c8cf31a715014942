/*
 * Passes a SCRATCHOptional when isPresent reports a value, reusing one raw-typed instance for
 * every value type through an unchecked cast.
 */
package com.dralanor.scratch.core.filter;

import com.dralanor.scratch.core.event.SCRATCHOptional;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsPresentFilter<T> implements SCRATCHFilter<SCRATCHOptional<T>> {
    private static final SCRATCHFilter sharedInstance = new SCRATCHIsPresentFilter<>();

    private SCRATCHIsPresentFilter() {
    }

    @Override
    public boolean passesFilter(SCRATCHOptional<T> optional) {
        return optional.isPresent();
    }

    public static <T> SCRATCHFilter<SCRATCHOptional<T>> sharedInstance() {
        //noinspection unchecked
        return (SCRATCHFilter<SCRATCHOptional<T>>) sharedInstance;
    }
}
