/*
 * Concrete view model that keeps every field inside one SimpleViewModel, keyed by the descriptors
 * in SendLatestReportsViewModelMeta. Getters, setters, observation, attach/detach, cancel,
 * equality and hashing all forward to that object. Fields change in three ways: one at a time
 * through updateField; at construction through Builder; or later through TransactionBuilder, where
 * several puts are grouped into one FieldsTransaction and take effect with apply().
 * validateNonnull checks the seven non-null fields, and resultDialog is the only field allowed to
 * be null. applyDefaults is an empty hook that runs on a transaction before it is applied.
 */
package com.prirario.circle.core.reports;

import com.prirario.circle.core.viewmodel.ErrorViewModel;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.dialog.DialogViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SendLatestReportsViewModelBase extends SendLatestReportsViewModel {
    /**
     * The only holder of field values and of attach, observation and subscription state for this
     * instance.
     */
    private final SimpleViewModel simpleViewModelDelegate;

    /**
     * Package-private, so outside the package instances come from builder().
     */
    SendLatestReportsViewModelBase() {
        this.simpleViewModelDelegate = new SimpleViewModel();
    }

    /**
     * Calls every non-null getter and collects the names of those that return null, so one
     * exception names all missing fields at once. For example, if headerLabel and isLoading were
     * never set, the message is "Null nonnull fields: headerLabel, isLoading". resultDialog is not
     * checked. Returns this so the call can follow build().
     */
    @Nonnull
    public SendLatestReportsViewModel validateNonnull() {
        List<String> invalidFields = new ArrayList<String>();
        if (error() == null) {
            invalidFields.add("error");
        }
        if (headerLabel() == null) {
            invalidFields.add("headerLabel");
        }
        if (emailAddresses() == null) {
            invalidFields.add("emailAddresses");
        }
        if (addNewEmailButton() == null) {
            invalidFields.add("addNewEmailButton");
        }
        if (isLoading() == null) {
            invalidFields.add("isLoading");
        }
        if (sendReportAction() == null) {
            invalidFields.add("sendReportAction");
        }
        if (isSendReportActionEnabled() == null) {
            invalidFields.add("isSendReportActionEnabled");
        }
        if (!invalidFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(invalidFields, ", "));
        }
        return this;
    }

    /**
     * Based only on the delegate, which matches equals below.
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
        return simpleViewModelDelegate.observeAll();
    }

    /**
     * Synchronized on this instance, like cancel().
     */
    public synchronized FieldsTransaction updateFields() {
        return simpleViewModelDelegate.updateFields();
    }

    public <T> void cancelAndReplaceField(FieldInterface<T> field, T fieldValue) {
        simpleViewModelDelegate.cancelAndReplaceField(field, fieldValue);
    }

    public <T> void updateField(FieldInterface<T> field, T fieldValue) {
        simpleViewModelDelegate.updateField(field, fieldValue);
    }

    public <T> T getField(FieldInterface<T> field) {
        return simpleViewModelDelegate.getField(field);
    }

    @Override
    public synchronized void cancel() {
        simpleViewModelDelegate.cancel();
    }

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
        return simpleViewModelDelegate.subscriptionManager();
    }

    /**
     * Another object is equal only if it is also a SendLatestReportsViewModelBase and its delegate
     * equals this one's delegate. The result therefore depends entirely on SimpleViewModel.equals.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SendLatestReportsViewModelBase)) {
            return false;
        }
        SendLatestReportsViewModelBase other = (SendLatestReportsViewModelBase)object;
        return this.simpleViewModelDelegate.equals(other.simpleViewModelDelegate);
    }

    @Override
    @Nonnull
    public ErrorViewModel error() {
        return getField(SendLatestReportsViewModelMeta.error);
    }

    @Override
    @Nonnull
    public LabelViewModel headerLabel() {
        return getField(SendLatestReportsViewModelMeta.headerLabel);
    }

    @Override
    @Nonnull
    public List<EmailAddressItemViewModel> emailAddresses() {
        return getField(SendLatestReportsViewModelMeta.emailAddresses);
    }

    @Override
    @Nonnull
    public ButtonViewModel addNewEmailButton() {
        return getField(SendLatestReportsViewModelMeta.addNewEmailButton);
    }

    @Override
    @Nonnull
    public Boolean isLoading() {
        return getField(SendLatestReportsViewModelMeta.isLoading);
    }

    @Override
    @Nonnull
    public Action sendReportAction() {
        return getField(SendLatestReportsViewModelMeta.sendReportAction);
    }

    @Override
    @Nonnull
    public Boolean isSendReportActionEnabled() {
        return getField(SendLatestReportsViewModelMeta.isSendReportActionEnabled);
    }

    @Override
    @Nullable
    public DialogViewModel resultDialog() {
        return getField(SendLatestReportsViewModelMeta.resultDialog);
    }

    /**
     * Each setter writes a single field directly, outside any transaction.
     */
    public void setError(@Nonnull ErrorViewModel error) {
        updateField(SendLatestReportsViewModelMeta.error, error);
    }

    public void setHeaderLabel(@Nonnull LabelViewModel headerLabel) {
        updateField(SendLatestReportsViewModelMeta.headerLabel, headerLabel);
    }

    public void setEmailAddresses(@Nonnull List<EmailAddressItemViewModel> emailAddresses) {
        updateField(SendLatestReportsViewModelMeta.emailAddresses, emailAddresses);
    }

    public void setAddNewEmailButton(@Nonnull ButtonViewModel addNewEmailButton) {
        updateField(SendLatestReportsViewModelMeta.addNewEmailButton, addNewEmailButton);
    }

    public void setIsLoading(@Nonnull Boolean isLoading) {
        updateField(SendLatestReportsViewModelMeta.isLoading, isLoading);
    }

    public void setSendReportAction(@Nonnull Action sendReportAction) {
        updateField(SendLatestReportsViewModelMeta.sendReportAction, sendReportAction);
    }

    public void setIsSendReportActionEnabled(@Nonnull Boolean isSendReportActionEnabled) {
        updateField(SendLatestReportsViewModelMeta.isSendReportActionEnabled, isSendReportActionEnabled);
    }

    public void setResultDialog(@Nullable DialogViewModel resultDialog) {
        updateField(SendLatestReportsViewModelMeta.resultDialog, resultDialog);
    }

    /**
     * Opens a transaction, lets the hook add defaults, then applies it. With the empty hook, this
     * applies an empty transaction. Returns this for chaining.
     */
    public SendLatestReportsViewModelBase applyDefaults() {
        FieldsTransaction transaction = updateFields();
        applyDefaults(transaction);
        transaction.apply();
        return this;
    }

    /**
     * Nothing put through the returned builder reaches this view model until its apply() is
     * called.
     */
    public TransactionBuilder startTransaction() {
        return new TransactionBuilder(updateFields());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Override point. It receives the transaction after the builder's puts and before apply(), so
     * subclasses can add values to the same batch.
     */
    public void applyDefaults(FieldsTransaction transaction) {
        // intentionnaly left empty
    }

    /**
     * Lists the seven required fields; resultDialog is omitted because it may be null.
     */
    @SCRATCHBuilderCheck({"error", "headerLabel", "emailAddresses", "addNewEmailButton", "isLoading", "sendReportAction", "isSendReportActionEnabled"})
    public static class Builder {
        // Each Builder makes its own instance and opens one transaction on it when the Builder is
        // created. All setters put into that transaction.
        private final SendLatestReportsViewModelBase _instance = new SendLatestReportsViewModelBase();
        private final FieldsTransaction _transaction = _instance.updateFields();

        Builder() {}

        public Builder error(@Nonnull ErrorViewModel error) {
            _transaction.put(SendLatestReportsViewModelMeta.error, error);
            return this;
        }

        public Builder headerLabel(@Nonnull LabelViewModel headerLabel) {
            _transaction.put(SendLatestReportsViewModelMeta.headerLabel, headerLabel);
            return this;
        }

        public Builder emailAddresses(@Nonnull List<EmailAddressItemViewModel> emailAddresses) {
            _transaction.put(SendLatestReportsViewModelMeta.emailAddresses, emailAddresses);
            return this;
        }

        public Builder addNewEmailButton(@Nonnull ButtonViewModel addNewEmailButton) {
            _transaction.put(SendLatestReportsViewModelMeta.addNewEmailButton, addNewEmailButton);
            return this;
        }

        public Builder isLoading(@Nonnull Boolean isLoading) {
            _transaction.put(SendLatestReportsViewModelMeta.isLoading, isLoading);
            return this;
        }

        public Builder sendReportAction(@Nonnull Action sendReportAction) {
            _transaction.put(SendLatestReportsViewModelMeta.sendReportAction, sendReportAction);
            return this;
        }

        public Builder isSendReportActionEnabled(@Nonnull Boolean isSendReportActionEnabled) {
            _transaction.put(SendLatestReportsViewModelMeta.isSendReportActionEnabled, isSendReportActionEnabled);
            return this;
        }

        public Builder resultDialog(@Nullable DialogViewModel resultDialog) {
            _transaction.put(SendLatestReportsViewModelMeta.resultDialog, resultDialog);
            return this;
        }

        @Nonnull
        public SendLatestReportsViewModelBase build() {
            // The defaults hook runs, then the transaction is applied, then the same instance is
            // returned. build() does not call validateNonnull, so missing required fields only
            // show up when the caller calls it.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }

    }

    /**
     * Wraps a transaction opened on an existing instance. Its setters mirror Builder, but values
     * are applied only when apply() is called.
     */
    public static class TransactionBuilder {
        private final FieldsTransaction _transaction;

        TransactionBuilder(FieldsTransaction transaction) {
            this._transaction = transaction;
        }

        public TransactionBuilder error(@Nonnull ErrorViewModel error) {
            _transaction.put(SendLatestReportsViewModelMeta.error, error);
            return this;
        }

        public TransactionBuilder headerLabel(@Nonnull LabelViewModel headerLabel) {
            _transaction.put(SendLatestReportsViewModelMeta.headerLabel, headerLabel);
            return this;
        }

        public TransactionBuilder emailAddresses(@Nonnull List<EmailAddressItemViewModel> emailAddresses) {
            _transaction.put(SendLatestReportsViewModelMeta.emailAddresses, emailAddresses);
            return this;
        }

        public TransactionBuilder addNewEmailButton(@Nonnull ButtonViewModel addNewEmailButton) {
            _transaction.put(SendLatestReportsViewModelMeta.addNewEmailButton, addNewEmailButton);
            return this;
        }

        public TransactionBuilder isLoading(@Nonnull Boolean isLoading) {
            _transaction.put(SendLatestReportsViewModelMeta.isLoading, isLoading);
            return this;
        }

        public TransactionBuilder sendReportAction(@Nonnull Action sendReportAction) {
            _transaction.put(SendLatestReportsViewModelMeta.sendReportAction, sendReportAction);
            return this;
        }

        public TransactionBuilder isSendReportActionEnabled(@Nonnull Boolean isSendReportActionEnabled) {
            _transaction.put(SendLatestReportsViewModelMeta.isSendReportActionEnabled, isSendReportActionEnabled);
            return this;
        }

        public TransactionBuilder resultDialog(@Nullable DialogViewModel resultDialog) {
            _transaction.put(SendLatestReportsViewModelMeta.resultDialog, resultDialog);
            return this;
        }

        public void apply() {
            _transaction.apply();
        }

    }

}
