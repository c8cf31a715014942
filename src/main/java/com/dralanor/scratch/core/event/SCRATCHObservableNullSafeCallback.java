/*
 * Base callback that rejects null events with IllegalArgumentException. Every other event goes to
 * onNonNullEvent, which subclasses implement.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;

@FieldsAreNonnullByDefault
public abstract class SCRATCHObservableNullSafeCallback<T> extends SCRATCHObservableCallback<T> {

  public SCRATCHObservableNullSafeCallback(@Nonnull SCRATCHSubscriptionManager subscriptionManager) {
    super(subscriptionManager);
  }

  @Override
  protected final void onEvent(T event) {
    if (event == null) {
      throw new IllegalArgumentException("The validated event is null");
    } else {
      onNonNullEvent(event);
    }
  }

  protected abstract void onNonNullEvent(@Nonnull T event);
}
