/*
 * Gates an upstream observable on a condition tested against the values of a second, initiator
 * observable. Each initiator value is run through the filter and repeated outcomes are collapsed.
 * switchMap then subscribes to upstream while the condition holds and to the fallback while it
 * fails, dropping the previous inner subscription at each change. Nothing is emitted before the
 * initiator's first value.
 */
package com.dralanor.scratch.core.event.transformer;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableTransformer;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHSerializableFunction;
import com.dralanor.scratch.core.filter.SCRATCHFilter;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
class SCRATCHOnlyWhenTransformer<T, R> implements SCRATCHObservableTransformer<T, T> {

    private final SCRATCHObservable<R> initiator;
    private final SCRATCHFunction<? super R, Boolean> isConditionMetMapper;
    private final SCRATCHObservable<T> fallback;

    /**
     * With no fallback, a never observable is used, so output simply goes silent while the
     * condition fails.
     */
    SCRATCHOnlyWhenTransformer(SCRATCHObservable<R> initiator, SCRATCHFilter<? super R> condition) {
        this(initiator, condition, SCRATCHObservables.never());
    }

    /**
     * A fixed fallback value is emitted again each time the condition turns false, because
     * switchMap subscribes anew to the just observable.
     */
    SCRATCHOnlyWhenTransformer(SCRATCHObservable<R> initiator, SCRATCHFilter<? super R> condition, T fallbackValue) {
        this(initiator, condition, SCRATCHObservables.just(fallbackValue));
    }

    SCRATCHOnlyWhenTransformer(SCRATCHObservable<R> initiator, SCRATCHFilter<? super R> condition, SCRATCHObservable<T> fallback) {
        this.initiator = initiator;
        // The filter is wrapped once here and reused by every apply call.
        this.isConditionMetMapper = new IsConditionMetMapper<>(condition);
        this.fallback = fallback;
    }

    @Nonnull
    @Override
    public SCRATCHObservable<T> apply(SCRATCHObservable<T> upstream) {
        // distinctUntilChanged keeps switchMap from resubscribing to upstream when the condition
        // stays true. For example, initiator outcomes true, true, false give one upstream
        // subscription, then one fallback subscription.
        return initiator.map(isConditionMetMapper)
                .distinctUntilChanged()
                .switchMap(new UpstreamOrFallbackMapper<>(upstream, fallback));
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class UpstreamOrFallbackMapper<T> implements SCRATCHSerializableFunction<Boolean, SCRATCHObservable<T>> {

        private final SCRATCHObservable<T> upstream;
        private final SCRATCHObservable<T> fallback;

        UpstreamOrFallbackMapper(SCRATCHObservable<T> upstream, SCRATCHObservable<T> fallback) {
            this.upstream = upstream;
            this.fallback = fallback;
        }

        @Nonnull
        @Override
        public SCRATCHObservable<T> apply(Boolean conditionVerified) {
            return conditionVerified ? upstream : fallback;
        }

    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class IsConditionMetMapper<R> implements SCRATCHSerializableFunction<R, Boolean> {

        private final SCRATCHFilter<R> condition;

        IsConditionMetMapper(SCRATCHFilter<R> condition) {
            this.condition = condition;
        }

        @Nonnull
        @Override
        public Boolean apply(R data) {
            // This Boolean is the value distinctUntilChanged compares between successive initiator
            // values.
            return condition.passesFilter(data);
        }
    }

}
