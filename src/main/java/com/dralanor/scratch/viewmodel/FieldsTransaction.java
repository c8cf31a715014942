package com.dralanor.scratch.viewmodel;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Stages field changes and publishes them together: observers see nothing until {@link #apply()},
 * and then one update holding every staged change.
 */
public interface FieldsTransaction {

    /**
     * Stages a new value for the field; a null value clears it.
     */
    @Nonnull
    <T> FieldsTransaction put(@Nonnull FieldInterface<T> field, @Nullable T value);

    /**
     * Like {@link #put}, but when the change is applied the value it replaces is cancelled (a child
     * view model, or any other cancelable), unless it is the same instance as the new value.
     */
    @Nonnull
    <T> FieldsTransaction cancelAndReplaceField(@Nonnull FieldInterface<T> field, @Nullable T value);

    /**
     * Returns the staged value of the field if one is staged, otherwise its current value in the
     * model.
     */
    @Nullable
    <T> T get(@Nonnull FieldInterface<T> field);

    /**
     * Publishes the staged changes as one update and empties the transaction. Nothing is published
     * when nothing is staged.
     */
    void apply();
}
