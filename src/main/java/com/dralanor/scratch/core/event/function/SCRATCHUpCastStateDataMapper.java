/*
 * Rebuilds a state data whose type parameter is a subtype of T as one typed on T. Its data is
 * kept, and it is recreated as pending, as errors with the same errors, or as success. A single
 * shared raw instance serves all types.
 */
package com.dralanor.scratch.core.event.function;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.event.SCRATCHStateData;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHUpCastStateDataMapper<T> implements SCRATCHSerializableFunction<SCRATCHStateData<? extends T>, SCRATCHStateData<T>> {
    private static final SCRATCHFunction sharedInstance = new SCRATCHUpCastStateDataMapper();

    private SCRATCHUpCastStateDataMapper() {
    }

    @Nonnull
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SCRATCHStateData<T> apply(SCRATCHStateData<? extends T> stateData) {
        T data = stateData.getData();

        // Pending is checked before errors, so a state reporting both comes out pending and its
        // errors are dropped. Anything neither pending nor erroneous becomes a success.
        if (stateData.isPending()) {
            return SCRATCHStateData.createPending(data);
        } else if (stateData.hasErrors()) {
            return SCRATCHStateData.createWithErrors(stateData.getErrors(), data);
        } else {
            return SCRATCHStateData.createSuccess(data);
        }
    }

    @Nonnull
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> SCRATCHFunction<SCRATCHStateData<? extends T>, SCRATCHStateData<T>> sharedInstance() {
        return sharedInstance;
    }
}
