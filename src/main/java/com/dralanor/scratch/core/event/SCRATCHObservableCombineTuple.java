/*
 * Combines several observables into one. On connect it subscribes to each source on a shared
 * serial queue and keeps the latest event of each source in a slot array. Once every slot has
 * received an event, it emits a value that the subclass builds from the array, and it emits again
 * on each later event. An error from any source cancels the current connection's source
 * subscriptions and is then passed on. With no sources, one value built from an empty array is
 * emitted at once.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Base class used to combine multiple cold observables and notify combined values together.
 *
 * @param <TCombinedEventType> The type of the combined observable value
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public abstract class SCRATCHObservableCombineTuple<TCombinedEventType> extends SCRATCHColdObservable<TCombinedEventType> implements Serializable {
    /**
     * Replaced on each connect, so an error cancels only the latest connection. The initial
     * instance gives dispatchOnError something to cancel before the first connect. It is
     * transient, so it is not serialized.
     */
    private transient SCRATCHSubscriptionManager connectSubscriptionManager = new SCRATCHSubscriptionManager();

    private final SCRATCHObservable[] observables;

    public SCRATCHObservableCombineTuple(boolean synchronous, SCRATCHObservable... observables) {
        this(synchronous, null, observables);
    }

    public SCRATCHObservableCombineTuple(boolean synchronous, @Nullable SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable... observables) {
        super(synchronous, dispatchQueue);

        // Copies the varargs array so that later changes to the caller's array do not change the
        // sources, then rejects null entries.
        this.observables = new SCRATCHObservable[observables.length];
        System.arraycopy(observables, 0, this.observables, 0, observables.length);
        Validate.noNullElements(this.observables);
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
        // A fresh child manager for each connection lets an error cancel just these source
        // subscriptions, while the outer manager still releases them on disconnect.
        subscriptionManager.add(connectSubscriptionManager = new SCRATCHSubscriptionManager());
        subscribeToObservables(connectSubscriptionManager);
    }

    private void subscribeToObservables(SCRATCHSubscriptionManager connectSubscriptionManager) {
        final SCRATCHSerialQueue queue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());
        final int observablesLength = observables.length;
        final Object[] event = new Object[observablesLength];
        // Marker for slots that have not received an event yet
        final Object nullEvent = new Object();

        // With no sources there is nothing to wait for, so one value is emitted from the empty
        // array and nothing is subscribed.
        if (observablesLength <= 0) {
            notifyCombinedEvent(event);
            return;
        }

        for (int i = 0; i < observablesLength; i++) {
            event[i] = nullEvent;
        }

        final ErrorConsumer<TCombinedEventType> errorConsumer = new ErrorConsumer<>(this);
        int i = 0;
        for (SCRATCHObservable observable : observables) {
            // Each consumer writes only its own slot index, and all of them share the same slot
            // array, marker and error consumer.
            final int index = i;
            //noinspection unchecked
            observable.observeOn(queue).subscribe(connectSubscriptionManager, this, new EventConsumer(event, nullEvent, index), errorConsumer);
            i++;
        }
    }

    private void notifyCombinedEvent(Object[] event) {
        final TCombinedEventType combinedResult = createCombinedResultFromArray(event);
        notifyEvent(combinedResult);
    }

    @Override
    public void dispatchOnError(SCRATCHOperationError error) {
        // Cancelling the source subscriptions first stops further combined events before the error
        // reaches this observable's listeners.
        connectSubscriptionManager.cancel();
        super.dispatchOnError(error);
    }

    @Override
    protected void doDescribe(SCRATCHMutableJsonNode describeNode) {
        describeNode.setString("name", getName());
        describeNode.setInt("observablesCount", observables.length);

        final SCRATCHMutableJsonArray observablesArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (SCRATCHObservable observable : observables) {
            final SCRATCHMutableJsonNode dataNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();

            observable.doDescribe(dataNode);
            observablesArray.addNode(dataNode);
        }
        describeNode.setJsonArray("observables", observablesArray);

        super.doDescribe(describeNode);
    }

    @Nonnull
    protected abstract TCombinedEventType createCombinedResultFromArray(Object[] results);

    @FieldsAreNonnullByDefault
    private static class EventConsumer<Object, TCombinedEventType> implements SCRATCHConsumer2<Object, SCRATCHObservableCombineTuple<TCombinedEventType>> {
        private final Object[] results;
        private final Object nullObject;
        private final int observableIndex;

        EventConsumer(@Nonnull Object[] results, @Nonnull Object nullObject, int observableIndex) {
            this.results = results;
            this.nullObject = nullObject;
            this.observableIndex = observableIndex;
        }

        @Override
        public void accept(Object event, SCRATCHObservableCombineTuple<TCombinedEventType> combine) {
            // Locking the shared array keeps the write, the marker scan and the emission together,
            // so another source's write cannot slip in between them.
            synchronized (results) {
                results[observableIndex] = event;
                if (!resultsContainsNullObject()) {
                    combine.notifyCombinedEvent(results);
                }
            }
        }

        private boolean resultsContainsNullObject() {
            for (Object result : results) {
                if (result == nullObject) {
                    return true;
                }
            }
            return false;
        }
    }

    private static class ErrorConsumer<TCombinedEventType> implements SCRATCHConsumer<SCRATCHOperationError> {
        /**
         * The weak reference stops a pending error callback from keeping the combining observable
         * alive, and if the observable is gone the error is dropped.
         */
        private final SCRATCHWeakReference<SCRATCHObservableCombineTuple<TCombinedEventType>> weakParent;

        public ErrorConsumer(SCRATCHObservableCombineTuple<TCombinedEventType> result) {
            this.weakParent = new SCRATCHWeakReference<>(result);
        }

        @Override
        public void accept(SCRATCHOperationError event) {
            SCRATCHObservableCombineTuple<TCombinedEventType> result = this.weakParent.get();
            if (result == null) {
                return;
            }

            result.dispatchOnError(event);
        }
    }
}
