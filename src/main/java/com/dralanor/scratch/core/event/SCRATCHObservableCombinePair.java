/*
 * Combines the latest values of two observables into PairValue events. The tuple base class
 * handles subscription and the timing of emissions, and this class only turns the combined array
 * into a pair. Slot 0 of that array belongs to the first observable and slot 1 to the second.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Class used to combine two observables together.
 *
 * @param <T1> The type of the first combined observable value
 * @param <T2> The type of the second combined observable value
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHObservableCombinePair<T1, T2> extends SCRATCHObservableCombineTuple<SCRATCHObservableCombinePair.PairValue<T1, T2>> implements Serializable {
    public SCRATCHObservableCombinePair(SCRATCHObservable<T1> observable1, SCRATCHObservable<T2> observable2) {
        this(null, observable1, observable2);
    }

    public SCRATCHObservableCombinePair(@Nullable SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable<T1> observable1, SCRATCHObservable<T2> observable2) {
        // Passes true as the base class's synchronous flag, along with the optional dispatch queue
        // and both sources in order.
        super(true, dispatchQueue, observable1, observable2);
    }

    /**
     * Copies the two slots out of the shared results array into a new pair, so later writes to
     * that array do not change pairs that were already emitted.
     */
    @Override
    @Nonnull
    protected PairValue<T1, T2> createCombinedResultFromArray(Object[] results) {
        //noinspection unchecked,RedundantCast
        return new PairValue<>((T1) results[0], (T2) results[1]);
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public static class PairValue<T1, T2> implements Serializable {
        @Nullable
        private final T1 first;

        @Nullable
        private final T2 second;

        public PairValue(@Nullable T1 first, @Nullable T2 second) {
            this.first = first;
            this.second = second;
        }

        public T1 first() {
            return first;
        }

        public T2 second() {
            return second;
        }

        @Override
        @Nonnull
        public String toString() {
            return "PairValue{" +
                    "first=" + first +
                    ", second=" + second +
                    '}';
        }

        /**
         * Requires exactly the same class, then compares each component with equals, treating two
         * nulls as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final PairValue pairValue = (PairValue) o;

            if (first != null ? !first.equals(pairValue.first) : pairValue.first != null) return false;
            return second != null ? second.equals(pairValue.second) : pairValue.second == null;
        }

        @Override
        public int hashCode() {
            // Combines the component hashes with a factor of 31, counting null as 0. For example,
            // component hashes 2 and 3 give 31 * 2 + 3 = 65.
            int result = first != null ? first.hashCode() : 0;
            result = 31 * result + (second != null ? second.hashCode() : 0);
            return result;
        }
    }
}
