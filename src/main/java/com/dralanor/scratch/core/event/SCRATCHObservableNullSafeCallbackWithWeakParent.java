/*
 * Applies the same null guard to callbacks that also receive a parent. A null event throws
 * IllegalArgumentException, and any other event goes to onNonNullEvent along with the parent.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;

@FieldsAreNonnullByDefault
public abstract class SCRATCHObservableNullSafeCallbackWithWeakParent<T, ParentType> extends SCRATCHObservableCallbackWithWeakParent<T, ParentType> {

  public SCRATCHObservableNullSafeCallbackWithWeakParent(@Nonnull SCRATCHSubscriptionManager subscriptionManager, @Nonnull ParentType parent) {
    super(subscriptionManager, parent);
  }

  @Override
  protected final void onEvent(T event, @Nonnull ParentType parent) {
    if (event == null) {
      throw new IllegalArgumentException("The validated event is null");
    } else {
      onNonNullEvent(event, parent);
    }
  }

  protected abstract void onNonNullEvent(@Nonnull T event, @Nonnull ParentType parent);
}
