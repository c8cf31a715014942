/*
 * Combines the latest values of three observables into TripleValue events. The tuple base class
 * handles subscription and the timing of emissions, and this class only builds the triple from the
 * combined array. Slots 0, 1 and 2 hold the first, second and third observable's latest event.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Class used to combine three observables together.
 *
 * @param <T1> The type of the first combined observable value
 * @param <T2> The type of the second combined observable value
 * @param <T3> The type of the third combined observable value
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHObservableCombineTriple<T1, T2, T3> extends SCRATCHObservableCombineTuple<SCRATCHObservableCombineTriple.TripleValue<T1, T2, T3>> implements Serializable {
    public SCRATCHObservableCombineTriple(SCRATCHObservable<T1> observable1, SCRATCHObservable<T2> observable2, SCRATCHObservable<T3> observable3) {
        this(null, observable1, observable2, observable3);
    }

    public SCRATCHObservableCombineTriple(@Nullable SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable<T1> observable1, SCRATCHObservable<T2> observable2, SCRATCHObservable<T3> observable3) {
        // Passes true as the base class's synchronous flag, along with the optional dispatch queue
        // and the three sources in slot order.
        super(true, dispatchQueue, observable1, observable2, observable3);
    }

    /**
     * Reads the three slots at call time into a new triple, so later writes to the shared array
     * leave emitted triples unchanged.
     */
    @Override
    @Nonnull
    protected TripleValue<T1, T2, T3> createCombinedResultFromArray(Object[] results) {
        //noinspection unchecked,RedundantCast
        return new TripleValue<>((T1) results[0], (T2) results[1], (T3) results[2]);
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public static class TripleValue<T1, T2, T3> implements Serializable {
        /**
         * Each component may be null, because a source may emit null, and equals and hashCode
         * account for that.
         */
        @Nullable
        private final T1 first;

        @Nullable
        private final T2 second;

        @Nullable
        private final T3 third;

        public TripleValue(@Nullable T1 first, @Nullable T2 second, @Nullable T3 third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        public T1 first() {
            return first;
        }

        public T2 second() {
            return second;
        }

        public T3 third() {
            return third;
        }

        @Override
        @Nonnull
        public String toString() {
            return "TripleValue{" +
                    "first=" + first +
                    ", second=" + second +
                    ", third=" + third +
                    '}';
        }

        /**
         * Requires exactly the same class, then compares the components in order with null-aware
         * equals and stops at the first mismatch.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final TripleValue tripleValue = (TripleValue) o;

            if (first != null ? !first.equals(tripleValue.first) : tripleValue.first != null) return false;
            if (second != null ? !second.equals(tripleValue.second) : tripleValue.second != null) return false;
            return third != null ? third.equals(tripleValue.third) : tripleValue.third == null;
        }

        @Override
        public int hashCode() {
            // Folds the component hashes with a factor of 31, counting null as 0. For example,
            // hashes 1, 2 and 3 give 31 * (31 * 1 + 2) + 3 = 1026.
            int result = first != null ? first.hashCode() : 0;
            result = 31 * result + (second != null ? second.hashCode() : 0);
            result = 31 * result + (third != null ? third.hashCode() : 0);
            return result;
        }
    }
}
