/*
 * Implements the email row by mapping each accessor to a read, and each setter to a write, of a
 * field keyed in EmailAddressItemViewModelMeta. New rows come from Builder, which collects values
 * in one transaction and applies it in build. Existing rows change through the single-field
 * setters, or through startTransaction when several changes should be grouped. Because the data
 * binding adapter listens to observeAll, changes from any of these paths refresh bound layouts
 * without further code.
 */
package com.prirario.circle.core.reports;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Holds all field state of one email row in one SimpleViewModel, to which observation, attach and
 * detach are passed on; every field change is also reported to data binding callbacks.
 */
public class EmailAddressItemViewModelBase extends EmailAddressItemViewModel {
    /**
     * Owns every field value; this class stores none in its own fields.
     */
    private final SimpleViewModel simpleViewModelDelegate;
    /**
     * Fed by the delegate's observeAll, so it sees changes from setters, transactions and the
     * builder alike.
     */
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter;

    /**
     * Package-private, so rows are created through builder() or from inside this package.
     */
    EmailAddressItemViewModelBase() {
        this.simpleViewModelDelegate = new SimpleViewModel();
        // Needs the delegate's observeAll, so it is created after the delegate.
        this.androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    }

    /**
     * Collects every null required field before throwing, so one exception lists all of them.
     */
    @Nonnull
    public EmailAddressItemViewModel validateNonnull() {
        // Checks through the accessors, in field order. For example, a row built without
        // removeButton and hasError fails with "Null nonnull fields: removeButton, hasError".
        List<String> invalidFields = new ArrayList<String>();
        if (emailTextField() == null) {
            invalidFields.add("emailTextField");
        }
        if (removeButton() == null) {
            invalidFields.add("removeButton");
        }
        if (hasError() == null) {
            invalidFields.add("hasError");
        }
        if (!invalidFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(invalidFields, ", "));
        }
        return this;
    }

    /**
     * Equality and hash both come from the inner view model, so two instances match only when
     * their field state does.
     */
    @Override
    public int hashCode() {
        return simpleViewModelDelegate.hashCode();
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        return simpleViewModelDelegate.observeOne(field);
    }

    @Override
    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        return simpleViewModelDelegate.observe(fields);
    }

    @Override
    public SCRATCHObservable<Fields> observeAll() {
        // Each call returns the delegate's observable; the constructor uses it to feed the data
        // binding adapter.
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Each call opens a new transaction; values put into it reach observers only when apply is
     * called.
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    public <T> void cancelAndReplaceField(FieldInterface<T> field, T fieldValue) {
        simpleViewModelDelegate.cancelAndReplaceField(field, fieldValue);
    }

    public <T> void updateField(FieldInterface<T> field, T fieldValue) {
        // Writes one field through the delegate; every setter below goes through here.
        simpleViewModelDelegate.updateField(field, fieldValue);
    }

    public <T> T getField(FieldInterface<T> field) {
        // Reads the current value from the delegate; all three accessors go through here.
        return simpleViewModelDelegate.getField(field);
    }

    @Override
    public synchronized void cancel() {
        // Synchronized on this row, like updateFields, so cancelling and opening a transaction
        // never interleave on one row.
        simpleViewModelDelegate.cancel();
    }

    /**
     * Final so that subclasses cannot skip the inner view model's attach and detach; the
     * setAttachRunnable and setDetachRunnable hooks run code at those points instead.
     */
    @Override
    public final void attach() {
        simpleViewModelDelegate.attach();
    }

    @Override
    public final void detach() {
        simpleViewModelDelegate.detach();
    }

    public void setAttachRunnable(Runnable attachRunnable) {
        simpleViewModelDelegate.setAttachRunnable(attachRunnable);
    }

    public void setDetachRunnable(Runnable detachRunnable) {
        simpleViewModelDelegate.setDetachRunnable(detachRunnable);
    }

    public SCRATCHSubscriptionManager subscriptionManager() {
        // Returns the delegate's manager; this class keeps none of its own.
        return simpleViewModelDelegate.subscriptionManager();
    }

    @Override
    public boolean equals(Object object) {
        // After the identity check, any EmailAddressItemViewModelBase, subclasses included, is
        // compared by its delegate alone.
        if (this == object) {
            return true;
        }
        if (!(object instanceof EmailAddressItemViewModelBase)) {
            return false;
        }
        EmailAddressItemViewModelBase other = (EmailAddressItemViewModelBase)object;
        return this.simpleViewModelDelegate.equals(other.simpleViewModelDelegate);
    }

    @Override
    @Nonnull
    public TextFieldViewModel emailTextField() {
        // The key must be the same meta field that the setters, Builder and TransactionBuilder
        // use, or reads miss the stored value.
        return getField(EmailAddressItemViewModelMeta.emailTextField);
    }

    @Override
    @Nonnull
    public ButtonViewModel removeButton() {
        return getField(EmailAddressItemViewModelMeta.removeButton);
    }

    @Override
    @Nonnull
    public Boolean hasError() {
        return getField(EmailAddressItemViewModelMeta.hasError);
    }

    /**
     * Each setter updates a single field, so observers may be notified once per call; use
     * startTransaction to group several changes.
     */
    public void setEmailTextField(@Nonnull TextFieldViewModel emailTextField) {
        updateField(EmailAddressItemViewModelMeta.emailTextField, emailTextField);
    }

    public void setRemoveButton(@Nonnull ButtonViewModel removeButton) {
        updateField(EmailAddressItemViewModelMeta.removeButton, removeButton);
    }

    public void setHasError(@Nonnull Boolean hasError) {
        updateField(EmailAddressItemViewModelMeta.hasError, hasError);
    }

    // Android data binding Observable: callbacks are told of every field change.

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Callbacks are held by the adapter, apart from the subscribers of observeOne and observe.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    /**
     * Defaults and apply share one transaction, so observers see the defaulted fields together.
     */
    public EmailAddressItemViewModelBase applyDefaults() {
        // Returns this row so calls can be chained after construction.
        FieldsTransaction transaction = updateFields();
        applyDefaults(transaction);
        transaction.apply();
        return this;
    }

    /**
     * The transaction opens now; changes made through the builder stay pending until its apply,
     * and a builder that is never applied publishes nothing.
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Hook for subclasses to put default values into the transaction before it is applied; build
     * and applyDefaults both call it.
     */
    public void applyDefaults(FieldsTransaction transaction) {
        // intentionally left empty
    }

    /**
     * Lists the fields that must be set before build.
     */
    @SCRATCHBuilderCheck({"emailTextField", "removeButton", "hasError"})
    public static class Builder {
        // Created together with the builder, so the row exists before any value is given; build
        // hands out this same instance.
        private final EmailAddressItemViewModelBase _instance = new EmailAddressItemViewModelBase();
        // Every value is collected in one transaction on the new instance and applied only in
        // build, so nothing is published while building.
        private final FieldsTransaction _transaction = _instance.updateFields();

        Builder() {}

        public Builder emailTextField(@Nonnull TextFieldViewModel emailTextField) {
            // The value stays in the transaction; reading the row before build still gives the
            // earlier value.
            _transaction.put(EmailAddressItemViewModelMeta.emailTextField, emailTextField);
            return this;
        }

        public Builder removeButton(@Nonnull ButtonViewModel removeButton) {
            _transaction.put(EmailAddressItemViewModelMeta.removeButton, removeButton);
            return this;
        }

        public Builder hasError(@Nonnull Boolean hasError) {
            _transaction.put(EmailAddressItemViewModelMeta.hasError, hasError);
            return this;
        }

        @Nonnull
        public EmailAddressItemViewModelBase build() {
            // Defaults are put after the caller's values, in the same transaction, and both reach
            // observers in one apply.
            _instance.applyDefaults(_transaction);
            // No null check runs here; call validateNonnull on the result to enforce the required
            // fields.
            _transaction.apply();
            return _instance;
        }

    }

    /**
     * Groups several field changes on an existing row; nothing is published until apply.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction _transaction;

        /**
         * Wraps a transaction that startTransaction has already opened; it does not open one
         * itself.
         */
        TransactionBuilder(FieldsTransaction transaction) {
            this._transaction = transaction;
        }

        public TransactionBuilder emailTextField(@Nonnull TextFieldViewModel emailTextField) {
            _transaction.put(EmailAddressItemViewModelMeta.emailTextField, emailTextField);
            return this;
        }

        public TransactionBuilder removeButton(@Nonnull ButtonViewModel removeButton) {
            _transaction.put(EmailAddressItemViewModelMeta.removeButton, removeButton);
            return this;
        }

        public TransactionBuilder hasError(@Nonnull Boolean hasError) {
            _transaction.put(EmailAddressItemViewModelMeta.hasError, hasError);
            return this;
        }

        /**
         * Publishes every pending value at once.
         */
        public void apply() {
            _transaction.apply();
        }

    }

}
