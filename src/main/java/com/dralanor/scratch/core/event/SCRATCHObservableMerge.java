/*
 * Merges several source observables into one cold observable. It forwards every event from any
 * source, passes on errors, and completes only after each source has completed. On each connection
 * the completion counter is reset to the number of sources. Every source is then subscribed
 * through one serial queue shared by that connection. Each subscription's callback hands its
 * parent merge to the handlers, which call back into notifyEvent, dispatchOnError or the
 * completion counter. The subscriptions are added to the connection's subscription manager, which
 * holds them for the life of the connection.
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
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHObservableMerge<T> extends SCRATCHColdObservable<T> {

  /**
   * Private copy of the sources, so later writes to the caller's varargs array do not change what
   * gets merged.
   */
  private final SCRATCHObservable[] observables;
  /**
   * Count of sources not yet completed in the current connection. Reaching zero is what triggers
   * completion.
   */
  private final AtomicInteger incompleteCount;

  @SafeVarargs
  public SCRATCHObservableMerge(SCRATCHObservable<T>... observables) {
    this(null, observables);
  }

  @SafeVarargs
  public SCRATCHObservableMerge(@Nullable SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable<T>... observables) {
    super(dispatchQueue);

    this.observables = new SCRATCHObservable[observables.length];
    incompleteCount = new AtomicInteger(observables.length);
    System.arraycopy(observables, 0, this.observables, 0, observables.length);

    // The check runs on the private copy, so a null source fails at construction rather than at
    // connect time.
    Validate.noNullElements(this.observables);
  }

  @Nonnull
  public static <T> SCRATCHObservableMerge<T> newFromList(List<SCRATCHObservable<T>> observables) {
    // An empty list gives a merge with no sources.
    return new SCRATCHObservableMerge<>(observables.toArray(new SCRATCHObservable[0]));
  }

  @Override
  protected void connect(final SCRATCHSubscriptionManager connectionSubscriptionManager) {
    // Reset on every connection so a reconnect counts all sources again. For example, with three
    // sources that all completed earlier, the counter is back to 3. With no sources nothing is
    // subscribed, so completion is never dispatched.
    incompleteCount.set(observables.length);
    subscribeToObservables(connectionSubscriptionManager);
  }

  private void subscribeToObservables(final SCRATCHSubscriptionManager connectionSubscriptionManager) {
    // A new queue per connection, shared by all sources of that connection.
    SCRATCHSerialQueue queue = new SCRATCHSerialQueue(SCRATCHSynchronousQueue.getInstance());
    for (SCRATCHObservable<T> observable : observables) {
      connectionSubscriptionManager.add(observable.observeOn(queue).subscribe(new OnObservableNotifyEvent<>(this)));
    }
  }

  private void dispatchCompletedIfAllCompleted() {
    // decrementAndGet is atomic, so exactly one caller sees zero. With two sources, the first
    // completion leaves 1 and the second leaves 0 and dispatches completion.
    if (incompleteCount.decrementAndGet() == 0) {
      dispatchOnCompleted();
    }
  }

  @Override
  protected void doDescribe(SCRATCHMutableJsonNode node) {
    node.setString("name", getName());
    node.setInt("incompleteCount", incompleteCount.get());
    node.setInt("observablesCount", observables.length);

    SCRATCHMutableJsonArray observablesArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
    for (SCRATCHObservable observable : observables) {
      SCRATCHMutableJsonNode observableNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
      // Each source describes itself into its own node, nested under "observables".
      observable.doDescribe(observableNode);
      observablesArray.addNode(observableNode);
    }
    node.setJsonArray("observables", observablesArray);
    // The base description is added after the merge's own fields.
    super.doDescribe(node);
  }

  @FieldsAreNonnullByDefault
  private static class OnObservableNotifyEvent<T> extends SCRATCHObservable.CallbackWithLifecycleWithWeakParent<T, SCRATCHObservableMerge<T>> {
    OnObservableNotifyEvent(@Nonnull SCRATCHObservableMerge<T> parent) {
      super(parent);
    }

    @Override
    protected void onSubscribe(@Nonnull Token token, @Nonnull SCRATCHObservableMerge<T> parent) {
    }

    @Override
    protected void onEvent(@Nonnull Token token, T event, @Nonnull SCRATCHObservableMerge<T> parent) {
      // Events from any source are re-emitted as they arrive, with no per-source ordering beyond
      // the shared queue.
      parent.notifyEvent(event);
    }

    @Override
    protected void onCompleted(@Nonnull SCRATCHObservableMerge<T> parent) {
      // A single source completing only counts down; the merge completes when the last one does.
      parent.dispatchCompletedIfAllCompleted();
    }

    @Override
    protected void onError(@Nonnull SCRATCHOperationError error, @Nonnull SCRATCHObservableMerge<T> parent) {
      // An error from any source is dispatched on the merge without waiting for the other sources.
      parent.dispatchOnError(error);
    }
  }
}
