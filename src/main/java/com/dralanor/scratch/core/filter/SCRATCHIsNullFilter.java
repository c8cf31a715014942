/*
 * Passes only null, mirroring SCRATCHIsNotNullFilter, with one field-less instance cast unchecked
 * to whatever type the caller asks for.
 */
package com.dralanor.scratch.core.filter;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHIsNullFilter<T> implements SCRATCHFilter<T> {
    private static final SCRATCHFilter sharedInstance = new SCRATCHIsNullFilter<>();

    private SCRATCHIsNullFilter() {
    }

    @SuppressWarnings("unchecked")
    public static <T> SCRATCHFilter<T> sharedInstance() {
        return (SCRATCHFilter<T>) sharedInstance;
    }

    @Override
    public boolean passesFilter(@Nullable T data) {
        // An identity check against null; no method of the value is called.
        return data == null;
    }
}
