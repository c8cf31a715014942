/*
 * Stores a text field's text, placeholder, color, length limit, input and return-key kinds, focus
 * and return actions, images and enabled and hidden flags in a SimpleViewModel delegate, keyed by
 * the TextFieldViewModelMeta constants. Builder opens one FieldsTransaction on a new instance,
 * stages values, fills five defaults and applies it once. After that the view writes the user's
 * edits back through setText, one updateField at a time. An adapter subscribed to observeAll() in
 * the constructor forwards delegate changes to data binding callbacks. equals and hashCode use the
 * delegate only.
 */
package com.dralanor.scratch.viewmodel.components.control.textfield;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.color.Color;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base implementation of {@link TextFieldViewModel}: the fields live in a {@link SimpleViewModel},
 * to which
 * observation, attach, detach and cancel are passed.
 */
public class TextFieldViewModelBase implements TextFieldViewModel {

    //
    // Public static builder
    //

    /**
     * Returns a new builder instance to create a new model of type {@link TextFieldViewModel}.
     */
    @Nonnull
    public static Builder builder() {
        // Each call gives a new builder, and with it a new model.
        return new Builder();
    }

    /**
     * Collects every value in one transaction on a new instance; nothing is published before
     * {@link #build()}.
     */
    public static class Builder {

        /**
         * One model per builder: build() returns this same object on every call.
         */
        private final TextFieldViewModelBase _instance;
        private final FieldsTransaction _transaction;

        /**
         * Builder constructor, do not call directly. Use {@link TextFieldViewModelBase#builder()}
         * instead.
         */
        Builder() {
            this._instance = new TextFieldViewModelBase();
            // The transaction opens at once so every builder method only stages; applyDefaults and
            // apply() later work on this same transaction.
            this._transaction = _instance.updateFields();
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#text} property field.
         */
        public Builder text(@Nonnull final String text) {
            // If this is never called, applyDefaults stages the empty string so getText() has a
            // value.
            _transaction.put(TextFieldViewModelMeta.text, text);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#placeholderText} property
         * field.
         */
        public Builder placeholderText(@Nullable final String placeholderText) {
            _transaction.put(TextFieldViewModelMeta.placeholderText, placeholderText);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#textColor} property field.
         */
        public Builder textColor(@Nullable final Color textColor) {
            _transaction.put(TextFieldViewModelMeta.textColor, textColor);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#maximumLength} property field.
         */
        public Builder maximumLength(@Nullable final Integer maximumLength) {
            // maximumLength has no default, so leaving it out keeps it unset, which @Nullable on
            // the getter permits.
            _transaction.put(TextFieldViewModelMeta.maximumLength, maximumLength);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#inputType} property field.
         */
        public Builder inputType(@Nonnull final TextFieldInputType inputType) {
            // Left out, it becomes TextFieldInputType.DEFAULT; returnKeyType works the same way
            // with ReturnKeyType.DEFAULT.
            _transaction.put(TextFieldViewModelMeta.inputType, inputType);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#returnKeyType} property field.
         */
        public Builder returnKeyType(@Nonnull final ReturnKeyType returnKeyType) {
            _transaction.put(TextFieldViewModelMeta.returnKeyType, returnKeyType);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#focusGained} property field.
         */
        public Builder focusGained(@Nullable final Action focusGained) {
            // The three actions have no defaults, so any of them can stay null.
            _transaction.put(TextFieldViewModelMeta.focusGained, focusGained);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#focusLost} property field.
         */
        public Builder focusLost(@Nullable final Action focusLost) {
            _transaction.put(TextFieldViewModelMeta.focusLost, focusLost);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#returnKeyTapped} property
         * field.
         */
        public Builder returnKeyTapped(@Nullable final Action returnKeyTapped) {
            _transaction.put(TextFieldViewModelMeta.returnKeyTapped, returnKeyTapped);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#startImage} property field.
         */
        public Builder startImage(@Nullable final ImageResource startImage) {
            _transaction.put(TextFieldViewModelMeta.startImage, startImage);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#endImage} property field.
         */
        public Builder endImage(@Nullable final ImageResource endImage) {
            _transaction.put(TextFieldViewModelMeta.endImage, endImage);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#isEnabled} property field.
         */
        public Builder isEnabled(@Nonnull final Boolean isEnabled) {
            _transaction.put(TextFieldViewModelMeta.isEnabled, isEnabled);
            return this;
        }

        /**
         * Field builder method for the {@link TextFieldViewModelMeta#isHidden} property field.
         */
        public Builder isHidden(@Nonnull final Boolean isHidden) {
            _transaction.put(TextFieldViewModelMeta.isHidden, isHidden);
            return this;
        }

        /**
         * Build the instance using the current builder values; fields left unset get their
         * defaults.
         */
        @Nonnull
        public TextFieldViewModelBase build() {
            // Defaults are staged before apply() so a single apply publishes everything. Example:
            // builder().placeholderText("Email").inputType(TextFieldInputType.EMAIL).build() gives
            // text "", placeholder "Email", inputType EMAIL, returnKeyType DEFAULT, isEnabled true
            // and isHidden false, while textColor, maximumLength, the actions and both images are
            // never staged.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }

    }

    /**
     * Fills each field that has a default and nothing staged or set for it: text empty, inputType
     * TextFieldInputType.DEFAULT, returnKeyType ReturnKeyType.DEFAULT, isEnabled true, isHidden
     * false.
     */
    public void applyDefaults(final FieldsTransaction transaction) {
        // Each check touches only its own field, so their order does not matter. A non-null value
        // already in the transaction is kept, and only a null reading is replaced.
        if (transaction.get(TextFieldViewModelMeta.text) == null) {
            transaction.put(TextFieldViewModelMeta.text, "");
        }
        if (transaction.get(TextFieldViewModelMeta.inputType) == null) {
            transaction.put(TextFieldViewModelMeta.inputType, TextFieldInputType.DEFAULT);
        }
        if (transaction.get(TextFieldViewModelMeta.returnKeyType) == null) {
            transaction.put(TextFieldViewModelMeta.returnKeyType, ReturnKeyType.DEFAULT);
        }
        if (transaction.get(TextFieldViewModelMeta.isEnabled) == null) {
            transaction.put(TextFieldViewModelMeta.isEnabled, true);
        }
        if (transaction.get(TextFieldViewModelMeta.isHidden) == null) {
            transaction.put(TextFieldViewModelMeta.isHidden, false);
        }
    }

    /**
     * Instances come from builder() or from code in this package. Field initializers run before
     * this body, so the delegate declared below already exists when observeAll() is called.
     */
    TextFieldViewModelBase() {
        // Bridges every field change of the delegate into Android data binding callbacks.
        androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());
    }

    //
    // SimpleViewModel
    //

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also accepts subclasses; any other type is unequal, even a
        // ButtonViewModelBase.
        if (!(other instanceof TextFieldViewModelBase)) {
            return false;
        }
        final TextFieldViewModelBase otherTyped = (TextFieldViewModelBase) other;
        // The adapter does not take part: two models are equal when their delegates are.
        return this.simpleViewModelDelegate.equals(otherTyped.simpleViewModelDelegate);
    }

    @Override
    public int hashCode() {
        // Hashes the delegate alone, consistent with equals.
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
        // This is the stream the constructor hands to the data binding adapter.
        return this.simpleViewModelDelegate.observeAll();
    }

    /**
     * updateFields and cancel both lock on this model, so they cannot interleave on one instance;
     * the other delegate calls here take no lock.
     */
    public synchronized FieldsTransaction updateFields() {
        return this.simpleViewModelDelegate.updateFields();
    }

    /**
     * Writes one field outside any transaction; setText goes through this path.
     */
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
     * Final, like detach: lifecycle handling belongs to the delegate alone.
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
     * Sole store of field values and observation state; the getters, equals and hashCode all read
     * it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();

    //
    // Fields: text
    //

    @Override
    @Nonnull
    public String getText() {
        // It meets @Nonnull through the "" default that build() stages; likewise inputType,
        // returnKeyType, isEnabled and isHidden rely on their defaults.
        return this.getField(TextFieldViewModelMeta.text);
    }

    @Override
    public void setText(@Nonnull final String text) {
        // The text is stored as given. This class does not compare it with maximumLength or check
        // inputType.
        this.updateField(TextFieldViewModelMeta.text, text);
    }

    //
    // Fields: placeholderText
    //

    @Override
    @Nullable
    public String getPlaceholderText() {
        return this.getField(TextFieldViewModelMeta.placeholderText);
    }

    //
    // Fields: textColor
    //

    @Override
    @Nullable
    public Color getTextColor() {
        return this.getField(TextFieldViewModelMeta.textColor);
    }

    //
    // Fields: maximumLength
    //

    @Override
    @Nullable
    public Integer getMaximumLength() {
        // Null means no limit was staged, since there is no default.
        return this.getField(TextFieldViewModelMeta.maximumLength);
    }

    //
    // Fields: inputType
    //

    @Override
    @Nonnull
    public TextFieldInputType getInputType() {
        return this.getField(TextFieldViewModelMeta.inputType);
    }

    //
    // Fields: returnKeyType
    //

    @Override
    @Nonnull
    public ReturnKeyType getReturnKeyType() {
        return this.getField(TextFieldViewModelMeta.returnKeyType);
    }

    //
    // Fields: focusGained
    //

    @Override
    @Nullable
    public Action getFocusGained() {
        // These actions are only held as field values; nothing in this class performs them.
        return this.getField(TextFieldViewModelMeta.focusGained);
    }

    //
    // Fields: focusLost
    //

    @Override
    @Nullable
    public Action getFocusLost() {
        return this.getField(TextFieldViewModelMeta.focusLost);
    }

    //
    // Fields: returnKeyTapped
    //

    @Override
    @Nullable
    public Action getReturnKeyTapped() {
        return this.getField(TextFieldViewModelMeta.returnKeyTapped);
    }

    //
    // Fields: startImage
    //

    @Override
    @Nullable
    public ImageResource getStartImage() {
        return this.getField(TextFieldViewModelMeta.startImage);
    }

    //
    // Fields: endImage
    //

    @Override
    @Nullable
    public ImageResource getEndImage() {
        return this.getField(TextFieldViewModelMeta.endImage);
    }

    //
    // Fields: isEnabled
    //

    @Override
    @Nonnull
    public Boolean isEnabled() {
        return this.getField(TextFieldViewModelMeta.isEnabled);
    }

    //
    // Fields: isHidden
    //

    @Override
    @Nonnull
    public Boolean isHidden() {
        return this.getField(TextFieldViewModelMeta.isHidden);
    }

    //
    // Fields: Android DataBinding Observable
    //

    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter;

    @Override
    public void addOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
        // The adapter, fed from observeAll(), keeps the callbacks; this class stores none itself.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

}
