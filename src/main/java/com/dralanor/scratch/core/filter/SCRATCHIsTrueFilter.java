/*
 * Boolean filter shared as one stateless instance that passes only a non-null true.
 */
package com.dralanor.scratch.core.filter;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsTrueFilter implements SCRATCHFilter<Boolean> {
    private static final SCRATCHFilter<Boolean> sharedInstance = new SCRATCHIsTrueFilter();

    private SCRATCHIsTrueFilter() {
    }

    @Override
    public boolean passesFilter(@Nullable Boolean data) {
        // Null short-circuits to false before unboxing, so a missing value fails rather than
        // throwing.
        return (data != null && data);
    }

    public static SCRATCHFilter<Boolean> sharedInstance() {
        return sharedInstance;
    }
}
