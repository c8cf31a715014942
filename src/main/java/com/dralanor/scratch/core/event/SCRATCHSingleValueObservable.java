/*
 * A single that delivers one fixed non-null value to each subscriber and then completes. Each
 * subscription gets its own token and a queue task. The task calls onSubscribe, then onEvent with
 * the value, then onCompleted. It checks the token before each of the last two calls, so a cancel
 * made during an earlier call stops the rest. Shared constants cover frequently used values.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTaskImpl;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHSingleValueObservable<T> extends SCRATCHObservable.SCRATCHSingle<T> {
  /**
   * Shared instances are safe to reuse because each subscribe call creates its own token and task.
   */
  public static final SCRATCHSingle<Boolean> TRUE = new SCRATCHSingleValueObservable<>(true);
  public static final SCRATCHSingle<Boolean> FALSE = new SCRATCHSingleValueObservable<>(false);
  public static final SCRATCHSingle<String> EMPTY_STRING = new SCRATCHSingleValueObservable<>("");
  public static final SCRATCHSingle<SCRATCHNoContent> NO_CONTENT = new SCRATCHSingleValueObservable<>(SCRATCHNoContent.sharedInstance());

  private final T value;

  public SCRATCHSingleValueObservable(T value) {
    // No dispatch queue is given, so subscriptions fall back to the inherited
    // defaultDispatchQueue.
    super(null);
    // A null value fails here, at construction, rather than when a subscriber receives it.
    this.value = Validate.notNull(value);
  }

  @Nonnull
  public static <T> SCRATCHSingleValueObservable<T> from(T value) {
    return new SCRATCHSingleValueObservable<>(value);
  }

  @Nonnull
  @Override
  public SCRATCHObservable.Token subscribe(final Callback<T> callback) {
    return subscribe(callback, defaultDispatchQueue);
  }

  @Override
  @Deprecated
  @Nonnull
  public SCRATCHObservable.Token subscribe(final Callback<T> callback, @Nullable SCRATCHDispatchQueue queue) {
    Validate.notNull(callback, "callback cannot be null");

    final SingleValueObservableToken token = new SingleValueObservableToken();
    // The token is handed to a decorating callback synchronously, before the task is queued, so
    // the decorator sees it before any notification.
    if (callback instanceof SCRATCHObservable.SubscriptionTokenDecorator) {
      ((SCRATCHObservable.SubscriptionTokenDecorator) callback).decorateSubscriptionTokenSynchronous(token);
    }

    // A null queue falls back to the default queue.
    if (queue == null) {
      queue = defaultDispatchQueue;
    }
    // Delivery happens when the queue runs the task, which may be after the token has been
    // returned. Cancelling before then suppresses the event and completion, but onSubscribe is
    // still called.
    queue.add(new CallbackOnEventQueueTask<>(asCallbackWithLifecycle(callback), value, token));

    return token;
  }

  @Override
  protected void doDescribe(SCRATCHMutableJsonNode node) {
    node.setString("name", getName());
    // Relies on the value's own toString.
    node.setString("value", value.toString());
  }

  @Override
  public void cleanup() {
    // Not much to do
  }

  @FieldsAreNonnullByDefault
  @ParametersAreNonnullByDefault
  private static class SingleValueObservableToken implements Token, SCRATCHCancelable.Cleanable {
    private final AtomicBoolean isCancelled = new AtomicBoolean();

    @Override
    public boolean isCancelled() {
      return this.isCancelled.get();
    }

    @Override
    public void unsubscribe() {
      // unsubscribe and cancel have the same effect: both set the flag.
      isCancelled.set(true);
    }

    @Override
    public void cancel() {
      isCancelled.set(true);
    }

    @Override
    public boolean isReadyToClean() {
      return this.isCancelled.get();
    }
  }

  @FieldsAreNonnullByDefault
  @ParametersAreNonnullByDefault
  private static class CallbackOnEventQueueTask<T> extends SCRATCHQueueTaskImpl {

    private final SCRATCHObservable.CallbackWithLifecycle<T> callback;
    private final T value;
    private final SingleValueObservableToken token;

    CallbackOnEventQueueTask(CallbackWithLifecycle<T> callback, T value, SingleValueObservableToken token) {
      super(SCRATCHQueueTask.Priority.NORMAL);
      this.callback = callback;
      this.value = value;
      this.token = token;
    }

    @Override
    public void run() {
      // onSubscribe runs first so the callback can cancel through the token before the event is
      // delivered.
      callback.onSubscribe(token);
      if (!token.isCancelled()) {
        callback.onEvent(token, value);
      }
      // Checked again because onEvent may have cancelled the token, in which case completion is
      // skipped.
      if (!token.isCancelled()) {
        callback.onCompleted();
      }
    }
  }
}
