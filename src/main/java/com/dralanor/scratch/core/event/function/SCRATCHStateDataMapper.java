/*
 * Converts a SCRATCHStateData of one payload type into one of another while keeping its state.
 * apply picks one of three branches in a fixed order; subclasses supply applyForSuccess and may
 * override the per-state process methods. Error results keep the original errors and carry a
 * default payload fixed at construction.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public abstract class SCRATCHStateDataMapper<T, U> implements SCRATCHSerializableFunction<SCRATCHStateData<T>, SCRATCHStateData<U>> {
    /**
     * Payload for error results; null when the no-argument constructor is used.
     */
    @Nullable
    private final U defaultErrorData;

    public SCRATCHStateDataMapper() {
        this(null);
    }

    public SCRATCHStateDataMapper(@Nullable final U defaultErrorData) {
        this.defaultErrorData = defaultErrorData;
    }

    @Nonnull
    @Override
    public final SCRATCHStateData<U> apply(final SCRATCHStateData<T> stateData) {
        // Pending is tested before success, so state data reporting both is treated as pending;
        // anything neither pending nor successful falls to the error branch.
        if (stateData.isPending()) {
            return processPending();
        } else if (stateData.isSuccess()) {
            return processSuccess(stateData.getData());
        } else {
            return processError(stateData);
        }
    }

    @Nonnull
    protected SCRATCHStateData<U> processPending() {
        return SCRATCHStateData.createPending();
    }

    @Nonnull
    protected SCRATCHStateData<U> processSuccess(@Nullable final T data) {
        return SCRATCHStateData.createSuccess(applyForSuccess(data));
    }

    @Nonnull
    protected SCRATCHStateData<U> processError(final SCRATCHStateData<T> stateData) {
        // The errors pass through unchanged while the payload becomes defaultErrorData, since no
        // successful T exists to convert.
        return SCRATCHStateData.createWithErrors(stateData.getErrors(), defaultErrorData);
    }

    /**
     * Called only from processSuccess, with data that may be null.
     */
    protected abstract U applyForSuccess(@Nullable T data);
}
