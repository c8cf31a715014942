/*
 * Unwraps a state data into its payload, or returns a fixed default when the state is not a
 * success.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
final class SCRATCHSuccessValueOrDefaultMapper<T> implements SCRATCHSerializableFunction<SCRATCHStateData<T>, T> {

    @Nullable
    private final T defaultValue;

    SCRATCHSuccessValueOrDefaultMapper(@Nullable T defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public T apply(SCRATCHStateData<T> stateData) {
        // Pending or error states return defaultValue even if they carry data. A success whose
        // data is null returns null, not the default.
        return stateData.isSuccess() ? stateData.getData() : defaultValue;
    }

}
