/*
 * Stages field changes in an ordered map. On apply, it builds a new Fields snapshot on the
 * observable's last result and emits it through that observable. A transaction starts in use;
 * apply frees it, reuse hands it out again, and cancel makes it inert for good. Fields staged with
 * cancelAndReplaceField are tracked in a set, and the values they replace are cancelled after the
 * new snapshot is emitted.
 */
package com.dralanor.scratch.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Transaction on a view model's fields observable that can be handed out again once it has been
 * applied, so a model that updates often does not build a new transaction each time.
 * <p>
 * A transaction is in use from the moment it is handed out until it is applied; {@link #reuse()}
 * refuses it while in use, so two callers never stage into the same transaction.
 */
public class ReusableFieldsTransaction implements FieldsTransaction {
    @Nullable
    private final SCRATCHObservableImpl<Fields> fieldsObservable;
    /**
     * Staged values by field, in staging order; a null value clears the field.
     */
    private final Map<FieldInterface, Object> changes = new LinkedHashMap<>();
    /**
     * These are the fields whose replaced value must be cancelled; a later plain put of the same
     * field takes it out of this set again.
     */
    private final Set<FieldInterface> fieldsToCancel = new HashSet<>();
    /**
     * True from construction, since whoever creates the transaction is already using it.
     */
    private boolean inUse = true;
    private boolean cancelled;

    public ReusableFieldsTransaction(@Nonnull SCRATCHObservableImpl<Fields> fieldsObservable) {
        this.fieldsObservable = fieldsObservable;
    }

    /**
     * A transaction bound to no observable, already cancelled.
     */
    protected ReusableFieldsTransaction() {
        this.fieldsObservable = null;
        // Being cancelled makes put ignore values and makes apply publish nothing.
        this.cancelled = true;
    }

    /**
     * Hands this transaction out again, or returns null when it is still in use or cancelled.
     */
    @Nullable
    public synchronized ReusableFieldsTransaction reuse() {
        if (inUse || cancelled) {
            return null;
        }
        inUse = true;
        return this;
    }

    /**
     * Drops the staged changes; later puts are ignored and apply publishes nothing.
     */
    public synchronized void cancel() {
        cancelled = true;
        changes.clear();
        fieldsToCancel.clear();
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Nonnull
    @Override
    public synchronized <T> FieldsTransaction put(@Nonnull FieldInterface<T> field, @Nullable T value) {
        if (!cancelled) {
            changes.put(field, value);
            fieldsToCancel.remove(field);
        }
        return this;
    }

    @Nonnull
    @Override
    public synchronized <T> FieldsTransaction cancelAndReplaceField(@Nonnull FieldInterface<T> field, @Nullable T value) {
        if (!cancelled) {
            changes.put(field, value);
            fieldsToCancel.add(field);
        }
        return this;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(@Nonnull FieldInterface<T> field) {
        // This uses containsKey rather than a null check, so a staged null reads as null instead
        // of as the model's current value.
        if (changes.containsKey(field)) {
            return (T) changes.get(field);
        }
        if (fieldsObservable == null) {
            return null;
        }
        Fields current = fieldsObservable.getLastResult();
        return current == null ? null : current.get(field);
    }

    @Override
    public void apply() {
        final Map<FieldInterface, Object> appliedChanges;
        final Set<FieldInterface> appliedFieldsToCancel;
        synchronized (this) {
            // Cleared before the early return, so even an empty or cancelled apply makes the
            // transaction reusable.
            inUse = false;
            if (cancelled || fieldsObservable == null || changes.isEmpty()) {
                return;
            }
            // The changes are copied and cleared under the lock, so staging for the next batch can
            // start while this one is still being built.
            appliedChanges = new LinkedHashMap<>(changes);
            appliedFieldsToCancel = new HashSet<>(fieldsToCancel);
            changes.clear();
            fieldsToCancel.clear();
        }

        final List<Object> replacedValues = new ArrayList<>();
        // Every transaction of the model locks the same observable, so two applies never start
        // from the same snapshot and lose each other's changes, and updates are emitted in the
        // order they are built.
        synchronized (fieldsObservable) {
            final Fields current = fieldsObservable.getLastResult();
            final FieldsImpl updated = new FieldsImpl(current);
            for (Map.Entry<FieldInterface, Object> change : appliedChanges.entrySet()) {
                FieldInterface field = change.getKey();
                // With no previous snapshot there is nothing to cancel.
                if (appliedFieldsToCancel.contains(field) && current != null) {
                    Object replaced = current.get(field);
                    // Putting the same child back, compared by identity and not by equals, keeps
                    // it alive. For example, replacing view model A with A cancels nothing, while
                    // replacing A with B cancels A.
                    if (replaced != null && replaced != change.getValue()) {
                        replacedValues.add(replaced);
                    }
                }
                // A null value removes the field from the new snapshot.
                updated.put(field, change.getValue());
            }
            fieldsObservable.notifyEvent(updated);
        }

        // Replaced values are cancelled once observers have moved to the new ones.
        for (Object replaced : replacedValues) {
            FieldsImpl.cancelChild(replaced);
        }
    }
}
