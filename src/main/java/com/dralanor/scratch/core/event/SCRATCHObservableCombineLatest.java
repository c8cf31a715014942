/*
 * Builds a combine-latest observable on top of SCRATCHObservableCombineTuple. Each array of
 * results given to createCombinedResultFromArray is turned into the emitted value by the combiner
 * chosen at construction. newFromList supplies a combiner that copies the array. connect first
 * lets the superclass connect, then also subscribes every source with the same subscription
 * manager, so the sources stay tied to the connection's lifetime.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Combines the latest values of a list of observables: once every observable has emitted, each new value of any of them
 * emits the combination of the latest value of each. With no observable, a single empty combination is emitted.
 *
 * @param <T> the type of the values of the combined observables
 * @param <R> the type of the combination
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHObservableCombineLatest<T, R> extends SCRATCHObservableCombineTuple<R> {

    private final SCRATCHObservable<?>[] sources;
    private final SCRATCHFunction<Object[], R> combiner;

    protected SCRATCHObservableCombineLatest(SCRATCHObservable<?>[] observables, SCRATCHFunction<Object[], R> combiner) {
        super(true, observables);
        // The array is cloned so that later changes to the caller's array cannot alter the sources
        // that connect subscribes to. The constructor is protected, so subclasses may pass an
        // array they keep using.
        this.sources = observables.clone();
        this.combiner = combiner;
    }

    /**
     * @param observables the observables to combine
     * @return an observable of arrays holding the latest value of each observable, in the order of the list
     */
    @Nonnull
    public static <T> SCRATCHObservableCombineLatest<T, Object[]> newFromList(List<? extends SCRATCHObservable<? extends T>> observables) {
        // The list is copied into an array in list order. An empty list gives a zero-length array.
        // ArrayCopy is the combiner, so every emission is an array of its own.
        return new SCRATCHObservableCombineLatest<>(observables.toArray(new SCRATCHObservable<?>[0]), new ArrayCopy());
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
        super.connect(subscriptionManager);
        // The combination only holds its sources weakly. Subscribing to each source with the
        // connection's manager lets every living source keep this combination alive while it is
        // connected, even when its subscribers keep no reference to it.
        for (SCRATCHObservable<?> source : sources) {
            source.subscribe(subscriptionManager);
        }
    }

    @Nonnull
    @Override
    protected R createCombinedResultFromArray(Object[] results) {
        // Whatever the combiner returns is emitted as is. With ArrayCopy this is a fresh copy of
        // results.
        return combiner.apply(results);
    }

    /**
     * Copies the results, since the array given is reused for the next combinations.
     */
    private static class ArrayCopy implements SCRATCHSerializableFunction<Object[], Object[]> {
        @Override
        public Object[] apply(Object[] results) {
            // The clone is shallow: the array is new, but the values in it are the same objects
            // the sources emitted.
            return results.clone();
        }
    }
}
