/*
 * Holds a view model's current fields as a stream of Fields snapshots and lets views read one
 * value, a chosen subset or every snapshot from it. Changes go through a FieldsTransaction from
 * updateFields, which is reused from one call to the next when possible. Views call attach and
 * detach, and a counter runs doAttach on the first attach and doDetach when the last view leaves.
 * cancel tears everything down once and then completes the stream.
 */
package com.dralanor.scratch.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractViewModel implements ViewModel {
    /**
     * Source for getField, equals and hashCode (through its last result) and for every stream
     * returned by the observe methods.
     */
    private SCRATCHObservableImpl<Fields> fieldsObservable = new SCRATCHObservableImpl<>(true);
    /**
     * The transaction that updateFields hands out; cancel swaps in a cancelled variant.
     */
    private ReusableFieldsTransaction reusableTransaction = null;
    protected SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Public and mutable, so a change made here directly skips the doAttach and doDetach hooks.
     */
    public final AtomicInteger numberOfAttachedViews = new AtomicInteger(0);
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public AbstractViewModel() {
        // Emits a snapshot built from null, so readers see a value before the first update.
        fieldsObservable.notifyEvent(new FieldsImpl(null));
    }

    protected void doAttach() {
    }

    protected void doDetach() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        AbstractViewModel viewModel = (AbstractViewModel) obj;
        Fields fields1 = fieldsObservable.getLastResult();
        Fields fields2 = viewModel.fieldsObservable.getLastResult();

        // Equality rests only on the latest snapshot: two models of the same class whose last
        // fields are equal count as equal.
        return fields1 != null && fields1.equals(fields2);
    }

    @Override
    public int hashCode() {
        Fields fields = fieldsObservable.getLastResult();
        // Matches equals by hashing the snapshot, and falls back to the identity hash when there
        // is none.
        return fields != null ? fields.hashCode() : super.hashCode();
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(final FieldInterface<T> field) {
        // distinctUntilChanged drops snapshots that leave this field's value unchanged, so an
        // update to another field sends nothing here.
        return fieldsObservable.map(new SCRATCHFunction<Fields, T>() {
            @Override
            public T apply(Fields fields) {
                return fields.get(field);
            }
        }).distinctUntilChanged();
    }

    @Override
    public SCRATCHObservable<Fields> observe(final List<? extends FieldInterface> fields) {
        return fieldsObservable.map(new SCRATCHFunction<Fields, Fields>() {
            @Override
            public Fields apply(Fields fields1) {
                // Builds a FieldsImpl from the snapshot and the requested list, and it is emitted
                // only when it differs from the last one.
                return new FieldsImpl(fields1, fields);
            }
        }).distinctUntilChanged();
    }

    @Override
    public final void attach() {
        // Only the step from 0 to 1 runs the hook: with two views attached, a third attach (2→3)
        // does nothing.
        if (numberOfAttachedViews.incrementAndGet() == 1) {
            doAttach();
        }
    }

    @Override
    public final void detach() {
        // Only reaching exactly 0 runs the hook, so an extra detach that takes the count from 0 to
        // -1 calls nothing.
        if (numberOfAttachedViews.decrementAndGet() == 0) {
            doDetach();
        }
    }

    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return this.fieldsObservable;
    }

    public synchronized FieldsTransaction updateFields() {
        // Tries to reuse the previous transaction, and builds a new one bound to fieldsObservable
        // when there is none or reuse returns null.
        ReusableFieldsTransaction transaction = this.reusableTransaction == null ? null : this.reusableTransaction.reuse();

        if (transaction == null) {
            transaction = new ReusableFieldsTransaction(fieldsObservable);
        }

        this.reusableTransaction = transaction;

        return this.reusableTransaction;
    }

    public <T> void cancelAndReplaceField(FieldInterface<T> field, T value) {
        updateFields().cancelAndReplaceField(field, value).apply();
    }

    public <T> void updateField(FieldInterface<T> field, T value) {
        updateFields().put(field, value).apply();
    }

    public <T> T getField(FieldInterface<T> field) {
        final Fields fields = fieldsObservable.getLastResult();

        if (fields == null) {
            return null;
        }

        return fields.get(field);
    }

    @Override
    public synchronized void cancel() {
        // compareAndSet makes the teardown run at most once, and later calls return at once.
        if (cancelled.compareAndSet(false, true)) {
            subscriptionManager.cancel();

            Fields fields = fieldsObservable.getLastResult();
            if (fields instanceof FieldsImpl) {
                ((FieldsImpl) fields).cancelAllChilds();
            }

            if (this.reusableTransaction != null) {
                this.reusableTransaction.cancel();
            }

            // Later updateFields calls now start from a cancelled transaction, not the old live
            // one.
            this.reusableTransaction = new CancelledReusableFieldsTransaction();

            // Completion is sent last, after subscriptions, child fields and the transaction have
            // been cancelled.
            fieldsObservable.dispatchOnCompleted();
        }
    }
}
