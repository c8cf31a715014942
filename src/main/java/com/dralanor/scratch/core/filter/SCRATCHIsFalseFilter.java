/*
 * Boolean filter shared as one stateless instance that passes only a non-null false.
 */
package com.dralanor.scratch.core.filter;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsFalseFilter implements SCRATCHFilter<Boolean> {
    private static final SCRATCHFilter<Boolean> sharedInstance = new SCRATCHIsFalseFilter();

    private SCRATCHIsFalseFilter() {
    }

    @Override
    public boolean passesFilter(@Nullable Boolean data) {
        // Checking null first keeps unboxing from throwing; null fails here as it does in
        // SCRATCHIsTrueFilter.
        return (data != null && !data);
    }

    public static SCRATCHFilter<Boolean> sharedInstance() {
        return sharedInstance;
    }
}
