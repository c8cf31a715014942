package com.dralanor.scratch.core.event;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Mapped observable applies a given function to every event coming from the source observable before notifying its own listeners with the result
 * object.
 *
 * @param <INPUT> Source observable type of events received
 * @param <OUTPUT> Type of events produced by {@link #apply(Object)}
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public abstract class SCRATCHMappedObservable<INPUT, OUTPUT> extends SCRATCHColdObservable<OUTPUT> {
    public static final SCRATCHOperationError ERROR_SOURCE_HAS_ERRORS = new SCRATCHError(0, "Source has errors");

    @Override
    protected final void connect(SCRATCHSubscriptionManager subscriptionManager) {
        // The consumer receives this observable as its second argument instead of capturing it, so
        // the source subscription does not need an inner class holding a reference to this
        // instance.
        getSourceObservable().subscribe(subscriptionManager, this, new Consumer<>());
    }

    @Override
    protected void doDescribe(SCRATCHMutableJsonNode describeNode) {
        // The description nests the source observable's own description under "sourceObservable",
        // so a chain of mapped observables describes as a nested tree.
        describeNode.setString("name", getName());

        SCRATCHMutableJsonNode sourceObservableNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        getSourceObservable().doDescribe(sourceObservableNode);
        describeNode.setJsonNode("sourceObservable", sourceObservableNode);

        super.doDescribe(describeNode);
    }

    /**
     * Mapping function to implement. Applied on events coming from the source observable before notifying this observable's listeners.
     *
     * @param input Event coming from the source observable
     * @return Value of the same event mapped by this method
     */
    protected abstract OUTPUT apply(@Nullable INPUT input);

    @Nonnull
    protected abstract SCRATCHObservable<INPUT> getSourceObservable();

    private static class Consumer<INPUT, OUTPUT> implements SCRATCHConsumer2<INPUT, SCRATCHMappedObservable<INPUT, OUTPUT>> {
        @Override
        public void accept(INPUT event, @Nonnull SCRATCHMappedObservable<INPUT, OUTPUT> result) {
            // Every source event yields exactly one event here, including null inputs; apply
            // decides what null maps to.
            result.notifyEvent(result.apply(event));
        }
    }
}
