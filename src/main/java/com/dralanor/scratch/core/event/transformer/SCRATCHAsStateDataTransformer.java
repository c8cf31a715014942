/*
 * Turns each upstream value into a success state data and puts a pending state in front of the
 * stream. Subscribers first see pending, then one success per upstream value; for upstream A, B
 * they see pending, success(A), success(B).
 */
package com.dralanor.scratch.core.event.transformer;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableTransformer;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.event.SCRATCHStateData;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
final class SCRATCHAsStateDataTransformer<T> implements SCRATCHObservableTransformer<T, SCRATCHStateData<T>> {
    private static final SCRATCHObservableTransformer sharedInstance = new SCRATCHAsStateDataTransformer();

    private SCRATCHAsStateDataTransformer() {
    }

    @Nonnull
    @SuppressWarnings("unchecked")
    public static <T> SCRATCHObservableTransformer<T, SCRATCHStateData<T>> sharedInstance() {
        return sharedInstance;
    }

    @Nonnull
    @Override
    public SCRATCHObservable<SCRATCHStateData<T>> apply(SCRATCHObservable<T> upstream) {
        // The pending item comes before any upstream value, so an upstream that never emits leaves
        // subscribers on pending. A new mapper is built on each apply call.
        return upstream.map(new AsSuccessStateDataMapper<>()).startWith(SCRATCHStateData.createPending());
    }

    @ParametersAreNonnullByDefault
    private static class AsSuccessStateDataMapper<T> implements SCRATCHSerializableFunction<T, SCRATCHStateData<T>> {
        @Nonnull
        @Override
        public SCRATCHStateData<T> apply(@Nullable T upstreamValue) {
            // A null upstream value becomes a success carrying null.
            return SCRATCHStateData.createSuccess(upstreamValue);
        }
    }
}
