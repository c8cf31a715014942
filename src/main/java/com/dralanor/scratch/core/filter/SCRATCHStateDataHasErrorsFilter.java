/*
 * Passes state data whose hasErrors call returns true, through one shared instance that accepts
 * SCRATCHStateData of any value type.
 */
package com.dralanor.scratch.core.filter;

import com.dralanor.scratch.core.event.SCRATCHStateData;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHStateDataHasErrorsFilter implements SCRATCHFilter<SCRATCHStateData<?>> {
    private static final SCRATCHFilter<SCRATCHStateData<?>> sharedInstance = new SCRATCHStateDataHasErrorsFilter();

    private SCRATCHStateDataHasErrorsFilter() {
    }

    @Override
    public boolean passesFilter(SCRATCHStateData<?> data) {
        return data.hasErrors();
    }

    public static SCRATCHFilter<SCRATCHStateData<?>> sharedInstance() {
        return sharedInstance;
    }
}
