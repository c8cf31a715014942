package com.dralanor.scratch.viewmodel;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One immutable snapshot of a view model's field values.
 */
public interface Fields {

    /**
     * Returns the value of the field, or null when the field has no value in this snapshot.
     */
    @Nullable
    <T> T get(@Nonnull FieldInterface<T> field);
}
