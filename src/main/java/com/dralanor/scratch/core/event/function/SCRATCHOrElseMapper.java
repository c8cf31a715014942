/*
 * Unwraps a SCRATCHOptional, returning its value when present and otherwise the fallback given at
 * construction.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
final class SCRATCHOrElseMapper<T> implements SCRATCHSerializableFunction<SCRATCHOptional<T>, T> {
    private final T other;

    SCRATCHOrElseMapper(final T other) {
        this.other = other;
    }

    @Nonnull
    @Override
    public T apply(final SCRATCHOptional<T> optional) {
        // Checking isPresent first means get is never called on an empty optional; with fallback
        // 0, empty gives 0 and a present 5 gives 5.
        return optional.isPresent() ? optional.get() : other;
    }
}
