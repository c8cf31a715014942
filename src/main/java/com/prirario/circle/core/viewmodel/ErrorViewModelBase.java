/*
 * Holds the error component's message label, icon image and hidden flag inside one SimpleViewModel
 * delegate, which stores the values, runs transactions and publishes changes. New instances come
 * from builder(), which opens a transaction on a fresh instance, stages the caller's values, fills
 * in the hidden flag's default and applies it all in one step. Later multi-field edits go through
 * startTransaction(), and single edits go through the setters. The constructor wraps observeAll()
 * in an adapter so Android data binding callbacks hear of each field change.
 */
package com.prirario.circle.core.viewmodel;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.SCRATCHMapBuilder;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.model.init.SCRATCHDefaultProviderBoolean;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.components.image.ImageViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class ErrorViewModelBase implements ErrorViewModel {


    //
    // Public static builder
    //

    /**
     * Returns a new builder instance to create a new model of type {@link ErrorViewModel}.
     */
    @Nonnull
    public static Builder builder() {
        // Each call makes a fresh builder with its own new instance, since the constructor is
        // package-private and outside code cannot call it.
        return new Builder();
    }

    /**
     * Each Builder owns exactly one instance and one open transaction on it, so build returns that
     * same object every time it is called.
     */
    @SCRATCHBuilderCheck({"messageLabel", "iconImage"})
    public static class Builder {

        //
        // Private fields
        //

        private final ErrorViewModelBase _instance;
        private final FieldsTransaction _transaction;

        //
        // Constructors
        //

        /**
         * Builder constructor, do not call directly. Use {@link ErrorViewModelBase#builder()} instead.
         */
        Builder() {
            this._instance = new ErrorViewModelBase();
            // Values put by the builder methods are staged on this transaction and reach the
            // instance only when build calls apply.
            this._transaction = _instance.updateFields();
        }

        //
        // Builder methods
        //

        /**
         * Field builder method for the {@link ErrorViewModelMeta#messageLabel} property field.
         */
        public Builder messageLabel(@Nonnull final LabelViewModel messageLabel) {
            // Nothing here rejects a null value despite @Nonnull, and build does not call
            // validateNonnull, so a missing messageLabel or iconImage shows up only if the caller
            // runs validateNonnull afterwards.
            _transaction.put(ErrorViewModelMeta.messageLabel, messageLabel);
            return this;
        }

        /**
         * Field builder method for the {@link ErrorViewModelMeta#iconImage} property field.
         */
        public Builder iconImage(@Nonnull final ImageViewModel iconImage) {
            _transaction.put(ErrorViewModelMeta.iconImage, iconImage);
            return this;
        }

        /**
         * Field builder method for the {@link ErrorViewModelMeta#isHidden} property field.
         */
        public Builder isHidden(@Nonnull final Boolean isHidden) {
            _transaction.put(ErrorViewModelMeta.isHidden, isHidden);
            return this;
        }

        /**
         * Build the instance using the current builder values.
         */
        @Nonnull
        public ErrorViewModelBase build() {
            // Defaults are staged before apply so a missing isHidden is written in the same apply
            // as the caller's values; an explicit isHidden(true) survives because applyDefaults
            // fills only a null slot.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }

    }

    //
    // Public TransactionBuilder
    //

    public static class TransactionBuilder {

        //
        // Private fields
        //

        private final FieldsTransaction _transaction;

        //
        // Constructors
        //

        /**
         * Builder constructor, do not call directly. Use {@link ErrorViewModelBase#startTransaction()} instead.
         */
        TransactionBuilder(final FieldsTransaction transaction) {
            // Wraps a transaction opened by startTransaction on an existing instance; unlike
            // Builder it never calls applyDefaults, so only the fields that are put change.
            this._transaction = transaction;
        }

        //
        // Builder methods
        //

        /**
         * Field builder method for the {@link ErrorViewModelMeta#messageLabel} property field.
         */
        public TransactionBuilder messageLabel(@Nonnull final LabelViewModel messageLabel) {
            _transaction.put(ErrorViewModelMeta.messageLabel, messageLabel);
            return this;
        }

        /**
         * Field builder method for the {@link ErrorViewModelMeta#iconImage} property field.
         */
        public TransactionBuilder iconImage(@Nonnull final ImageViewModel iconImage) {
            _transaction.put(ErrorViewModelMeta.iconImage, iconImage);
            return this;
        }

        /**
         * Field builder method for the {@link ErrorViewModelMeta#isHidden} property field.
         */
        public TransactionBuilder isHidden(@Nonnull final Boolean isHidden) {
            _transaction.put(ErrorViewModelMeta.isHidden, isHidden);
            return this;
        }

        /**
         * Apply the current builder values to the instance.
         */
        public void apply() {
            // Until this runs, none of the staged values reach the model or its observers.
            _transaction.apply();
        }

    }

    /**
     * Reads the staged value from the transaction, so anything the caller already put wins; when
     * isHidden is absent it asks SCRATCHDefaultProviderBoolean for a Boolean with parameter
     * "value" set to false and stages the result. Only isHidden has a default; messageLabel and
     * iconImage are left untouched.
     */
    public void applyDefaults(FieldsTransaction transaction) {
        // Force initialization of properties using default values from the corresponding @SCRATCHDefaultProvider

        if (transaction.get(ErrorViewModelMeta.isHidden) == null) {
            Map<String, Object> defaultsIsHiddenParameters = SCRATCHMapBuilder
                    .builder()
                    .and("value", false)
                    .build();
            transaction.put(ErrorViewModelMeta.isHidden, new SCRATCHDefaultProviderBoolean().provide(Boolean.class, defaultsIsHiddenParameters));
        }
    }

    /**
     * Opens its own transaction, stages any missing default and applies it at once, returning this
     * so the call can be chained.
     */
    public ErrorViewModelBase applyDefaults() {
        final FieldsTransaction transaction =updateFields();
        applyDefaults(transaction);
        transaction.apply();
        return this;
    }

    public TransactionBuilder startTransaction() {
        // Each call opens a new transaction from the delegate; nothing changes until the returned
        // builder's apply is called.
        return new TransactionBuilder(this.updateFields());
    }

    ErrorViewModelBase() {
        // simpleViewModelDelegate is declared further down, but field initializers run before this
        // constructor body, so the delegate already exists when observeAll() is called here.
        androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    }

    //
    // Public validate non-null methods
    //

    /**
     * Validate that all required non-nullable fields are correctly assigned values.
     */
    @Nonnull
    public ErrorViewModel validateNonnull() {
        // Gathers every null field before throwing, so one exception names all of them; for
        // example, with messageLabel and isHidden unset the message reads "Null nonnull fields:
        // messageLabel, isHidden". With none null it returns this, typed as ErrorViewModel.
        final List<String> nullFields = new ArrayList<>();
        if (this.messageLabel() == null) { nullFields.add("messageLabel"); }
        if (this.iconImage() == null) { nullFields.add("iconImage"); }
        if (this.isHidden() == null) { nullFields.add("isHidden"); }
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    //
    // SimpleViewModel
    //

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Only another ErrorViewModelBase can be equal, and both equals and hashCode come from the
        // delegates, which keeps the two consistent.
        if (!(other instanceof ErrorViewModelBase)) {
            return false;
        }
        final ErrorViewModelBase otherTyped = (ErrorViewModelBase) other;
        return this.simpleViewModelDelegate.equals(otherTyped.simpleViewModelDelegate);
    }

    @Override
    public int hashCode() {
        return this.simpleViewModelDelegate.hashCode();
    }

    /**
     * This and the observation, transaction, field and lifecycle methods below all pass straight
     * to the single delegate that holds the field values.
     */
    @Override
    public <T> SCRATCHObservable<T> observeOne(final FieldInterface<T> field) {
        return this.simpleViewModelDelegate.observeOne(field);
    }

    @Override
    public SCRATCHObservable<Fields> observe(final List<? extends FieldInterface> fields) {
        return this.simpleViewModelDelegate.observe(fields);
    }

    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return this.simpleViewModelDelegate.observeAll();
    }

    /**
     * Synchronized on this instance, as is cancel, so opening a transaction and cancelling cannot
     * run at the same time on one model.
     */
    public synchronized FieldsTransaction updateFields() {
        return this.simpleViewModelDelegate.updateFields();
    }

    public <T> void cancelAndReplaceField(final FieldInterface<T> field, final T value) {
        this.simpleViewModelDelegate.cancelAndReplaceField(field, value);
    }

    public <T> void updateField(final FieldInterface<T> field, final T value) {
        this.simpleViewModelDelegate.updateField(field, value);
    }

    public <T> T getField(final FieldInterface<T> field) {
        return this.simpleViewModelDelegate.getField(field);
    }

    @Override
    public synchronized void cancel() {
        this.simpleViewModelDelegate.cancel();
    }

    /**
     * Declared final, as is detach, so subclasses cannot replace the delegate's attach and detach
     * handling.
     */
    @Override
    final public void attach() {
        this.simpleViewModelDelegate.attach();
    }

    @Override
    final public void detach() {
        this.simpleViewModelDelegate.detach();
    }

    public void setAttachRunnable(final Runnable attachRunnable) {
        this.simpleViewModelDelegate.setAttachRunnable(attachRunnable);
    }

    public void setDetachRunnable(final Runnable detachRunnable) {
        this.simpleViewModelDelegate.setDetachRunnable(detachRunnable);
    }

    public SCRATCHSubscriptionManager subscriptionManager() {
        return simpleViewModelDelegate.subscriptionManager();
    }

    /**
     * Created with the object and never replaced, so every getter, setter and observable reads and
     * writes the same store.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();

    //
    // Fields: messageLabel
    //

    @Nonnull
    public LabelViewModel messageLabel() {
        // Returns the value last applied for the messageLabel key from ErrorViewModelMeta; staged
        // but unapplied transaction values are not seen here.
        return this.getField(ErrorViewModelMeta.messageLabel);
    }

    public void setMessageLabel(@Nonnull final LabelViewModel messageLabel) {
        // Changes one field directly through the delegate, without opening a FieldsTransaction.
        this.updateField(ErrorViewModelMeta.messageLabel, messageLabel);
    }

    //
    // Fields: iconImage
    //

    @Nonnull
    public ImageViewModel iconImage() {
        return this.getField(ErrorViewModelMeta.iconImage);
    }

    public void setIconImage(@Nonnull final ImageViewModel iconImage) {
        this.updateField(ErrorViewModelMeta.iconImage, iconImage);
    }


    //
    // Fields: isHidden
    //

    @Nonnull
    public Boolean isHidden() {
        return this.getField(ErrorViewModelMeta.isHidden);
    }

    public void setIsHidden(@Nonnull final Boolean isHidden) {
        this.updateField(ErrorViewModelMeta.isHidden, isHidden);
    }


    //
    // Fields: Android DataBinding Observable
    //

    private SCRATCHAndroidGenericObservableAdapter androidObservableAdapter;

    @Override
    public void addOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
        // Callbacks registered here are driven by the observeAll stream that the adapter received
        // in the constructor.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

}
