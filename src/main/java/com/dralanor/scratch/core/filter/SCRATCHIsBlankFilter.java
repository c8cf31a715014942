/*
 * Stateless string filter that delegates to SCRATCHStringUtils.isBlank, reached through one static
 * instance because the constructor is private.
 */
package com.dralanor.scratch.core.filter;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsBlankFilter implements SCRATCHFilter<String> {
    private static final SCRATCHFilter<String> sharedInstance = new SCRATCHIsBlankFilter();

    private SCRATCHIsBlankFilter() {
    }

    @Override
    public boolean passesFilter(@Nullable String data) {
        return SCRATCHStringUtils.isBlank(data);
    }

    public static SCRATCHFilter<String> sharedInstance() {
        return sharedInstance;
    }
}
