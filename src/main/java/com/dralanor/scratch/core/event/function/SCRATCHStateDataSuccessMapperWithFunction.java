/*
 * Supplies only the success branch of SCRATCHStateDataMapper. A success value, which may be null,
 * is handed to the stored function, and the function's result becomes the mapped value.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
final class SCRATCHStateDataSuccessMapperWithFunction<T, U> extends SCRATCHStateDataMapper<T, U> {
    private final SCRATCHFunction<T, U> successValueMappingFunction;

    SCRATCHStateDataSuccessMapperWithFunction(SCRATCHFunction<T, U> successValueMappingFunction) {
        this.successValueMappingFunction = successValueMappingFunction;
    }

    @Override
    protected U applyForSuccess(@Nullable T successValue) {
        // Null success values reach the function unchanged, so the function itself must accept
        // null.
        return successValueMappingFunction.apply(successValue);
    }
}
