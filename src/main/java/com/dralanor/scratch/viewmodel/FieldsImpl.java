/*
 * Holds one snapshot of view model field values in a hash map keyed by field. Transactions build a
 * new instance from the previous snapshot, write their changes with the package-private put and
 * then publish it. cancelAllChilds and cancelChild end the child view models and cancelables held
 * by a snapshot or by a replaced value.
 */
package com.dralanor.scratch.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Map-backed {@link Fields}. Only non-null values are stored, so a field set to null and a field
 * never set are the same; equality and hash follow the stored values.
 */
public class FieldsImpl implements Fields {
    /**
     * Keys are compared with their own equals and hashCode, so by identity unless the field type
     * overrides them.
     */
    private final Map<FieldInterface, Object> values = new HashMap<>();

    /**
     * Copies every value of the source, or starts empty when the source is null.
     */
    public FieldsImpl(@Nullable Fields source) {
        if (source instanceof FieldsImpl) {
            values.putAll(((FieldsImpl) source).values);
        }
    }

    /**
     * Projects the source onto the given fields: the other fields are left out, so two projections
     * are equal when the listed fields hold equal values.
     */
    public FieldsImpl(@Nonnull Fields source, @Nonnull List<? extends FieldInterface> fields) {
        // A field with no value in the source stays absent, because put removes a field when given
        // null.
        for (FieldInterface field : fields) {
            put(field, source.get(field));
        }
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(@Nonnull FieldInterface<T> field) {
        return (T) values.get(field);
    }

    /**
     * Only for building a new snapshot before it is published; a published snapshot is never
     * changed.
     */
    void put(@Nonnull FieldInterface field, @Nullable Object value) {
        if (value == null) {
            values.remove(field);
        } else {
            values.put(field, value);
        }
    }

    /**
     * Cancels every child held by these fields: view models and other cancelables, alone or in a
     * collection.
     */
    public void cancelAllChilds() {
        for (Object value : values.values()) {
            cancelChild(value);
        }
    }

    /**
     * Package-private so a transaction can cancel a single replaced value. A null or any other
     * kind of object is ignored.
     */
    static void cancelChild(@Nullable Object child) {
        if (child instanceof ViewModel) {
            ((ViewModel) child).cancel();
        } else if (child instanceof SCRATCHCancelable) {
            ((SCRATCHCancelable) child).cancel();
        } else if (child instanceof Collection) {
            for (Object element : (Collection<?>) child) {
                // Only direct elements are cancelled; a collection nested inside the collection is
                // not walked.
                if (element instanceof ViewModel || element instanceof SCRATCHCancelable) {
                    cancelChild(element);
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldsImpl)) {
            return false;
        }
        // Two snapshots are equal when they hold equal values for the same fields, whichever
        // constructor built them.
        return values.equals(((FieldsImpl) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "FieldsImpl" + values;
    }
}
