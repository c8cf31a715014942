/*
 * Implements the dialog view model by keeping its four optional fields in a SimpleViewModel
 * delegate and forwarding every observe, update, read, attach, detach and cancel call to it. The
 * constructor is package-private, so code outside this package gets instances from the builder.
 * The builder opens one transaction on a fresh instance, stages the chosen labels and buttons,
 * runs applyDefaults and then applies the transaction in build. No field has a default, so
 * applyDefaults adds nothing for a field the builder never set.
 */
package com.dralanor.scratch.viewmodel.components.dialog;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base implementation of {@link DialogViewModel}: the fields live in a {@link SimpleViewModel}, to
 * which
 * observation, attach, detach and cancel are passed.
 */
public class DialogViewModelBase implements DialogViewModel {

    //
    // Public static builder
    //

    /**
     * Returns a new builder instance to create a new model of type {@link DialogViewModel}.
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects every value in one transaction on a new instance; nothing is published before
     * {@link #build()}.
     */
    public static class Builder {

        /**
         * This same instance is returned by every build call on this builder.
         */
        private final DialogViewModelBase _instance;
        /**
         * Opened on the delegate of _instance in the constructor. Every builder method stages into
         * it, and only build applies it.
         */
        private final FieldsTransaction _transaction;

        /**
         * Builder constructor, do not call directly. Use {@link DialogViewModelBase#builder()}
         * instead.
         */
        Builder() {
            this._instance = new DialogViewModelBase();
            // The transaction must come from the instance just created, so this line has to follow
            // the one above.
            this._transaction = _instance.updateFields();
        }

        /**
         * Field builder method for the {@link DialogViewModelMeta#titleLabel} property field.
         */
        public Builder titleLabel(@Nullable final LabelViewModel titleLabel) {
            // null is accepted because the getter is nullable. Returning this lets the builder
            // calls be chained.
            _transaction.put(DialogViewModelMeta.titleLabel, titleLabel);
            return this;
        }

        /**
         * Field builder method for the {@link DialogViewModelMeta#messageLabel} property field.
         */
        public Builder messageLabel(@Nullable final LabelViewModel messageLabel) {
            _transaction.put(DialogViewModelMeta.messageLabel, messageLabel);
            return this;
        }

        /**
         * Field builder method for the {@link DialogViewModelMeta#confirmButton} property field.
         */
        public Builder confirmButton(@Nullable final ButtonViewModel confirmButton) {
            _transaction.put(DialogViewModelMeta.confirmButton, confirmButton);
            return this;
        }

        /**
         * Field builder method for the {@link DialogViewModelMeta#cancelButton} property field.
         */
        public Builder cancelButton(@Nullable final ButtonViewModel cancelButton) {
            _transaction.put(DialogViewModelMeta.cancelButton, cancelButton);
            return this;
        }

        /**
         * Build the instance using the current builder values; fields left unset get their
         * defaults.
         */
        @Nonnull
        public DialogViewModelBase build() {
            // Defaults are put into the same transaction before apply, so staged values and
            // defaults are written together.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }

    }

    /**
     * No field of this model has a default.
     */
    public void applyDefaults(final FieldsTransaction transaction) {
    }

    /**
     * The body is empty because the delegate is set by its field initializer, which runs before
     * any constructor body.
     */
    DialogViewModelBase() {
    }

    //
    // SimpleViewModel
    //

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DialogViewModelBase)) {
            return false;
        }
        final DialogViewModelBase otherTyped = (DialogViewModelBase) other;
        // The result is whatever SimpleViewModel.equals says about the two delegates. An object of
        // any other class is unequal, even if it wraps an equal delegate.
        return this.simpleViewModelDelegate.equals(otherTyped.simpleViewModelDelegate);
    }

    @Override
    public int hashCode() {
        // Hashes the same delegate that equals compares, which keeps equal dialogs on equal hash
        // codes.
        return this.simpleViewModelDelegate.hashCode();
    }

    @Nonnull
    @Override
    public <T> SCRATCHObservable<T> observeOne(@Nonnull final FieldInterface<T> field) {
        return this.simpleViewModelDelegate.observeOne(field);
    }

    @Nonnull
    @Override
    public SCRATCHObservable<Fields> observe(@Nonnull final List<? extends FieldInterface> fields) {
        return this.simpleViewModelDelegate.observe(fields);
    }

    @Nonnull
    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return this.simpleViewModelDelegate.observeAll();
    }

    /**
     * Synchronized on this dialog, as cancel is; the other forwarding methods take no lock at this
     * level.
     */
    public synchronized FieldsTransaction updateFields() {
        return this.simpleViewModelDelegate.updateFields();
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
     * attach and detach are final, so a subclass cannot change how they reach the delegate.
     */
    @Override
    final public void attach() {
        this.simpleViewModelDelegate.attach();
    }

    @Override
    final public void detach() {
        this.simpleViewModelDelegate.detach();
    }

    /**
     * Holds all field state for this dialog. The field is final, so the delegate is created once
     * per instance and never replaced.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();

    //
    // Fields: titleLabel
    //

    @Override
    @Nullable
    public LabelViewModel titleLabel() {
        // May be null when the builder never staged a title, since no default fills it. The other
        // three getters behave the same way.
        return this.getField(DialogViewModelMeta.titleLabel);
    }

    //
    // Fields: messageLabel
    //

    @Override
    @Nullable
    public LabelViewModel messageLabel() {
        return this.getField(DialogViewModelMeta.messageLabel);
    }

    //
    // Fields: confirmButton
    //

    @Override
    @Nullable
    public ButtonViewModel confirmButton() {
        return this.getField(DialogViewModelMeta.confirmButton);
    }

    //
    // Fields: cancelButton
    //

    @Override
    @Nullable
    public ButtonViewModel cancelButton() {
        return this.getField(DialogViewModelMeta.cancelButton);
    }

}
