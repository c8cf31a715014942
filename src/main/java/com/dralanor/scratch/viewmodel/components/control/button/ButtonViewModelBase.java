/*
 * Stores a button's title, tap action, images and selected, enabled and hidden flags in a
 * SimpleViewModel delegate, keyed by the ButtonViewModelMeta constants. Models are made through
 * Builder: it opens one FieldsTransaction on a new instance, stages each value, adds the Boolean
 * defaults and applies the transaction once. An adapter subscribes to the delegate's observeAll()
 * in the constructor and turns its emissions into data binding callbacks. Equality and hashing
 * depend on the delegate alone.
 */
package com.dralanor.scratch.viewmodel.components.control.button;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base implementation of {@link ButtonViewModel}: the fields live in a {@link SimpleViewModel}, to
 * which
 * observation, attach, detach and cancel are passed.
 */
public class ButtonViewModelBase implements ButtonViewModel {

    //
    // Public static builder
    //

    /**
     * Returns a new builder instance to create a new model of type {@link ButtonViewModel}.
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
         * A builder owns exactly one model, and build() returns that same object each time, so
         * separate models need separate builders.
         */
        private final ButtonViewModelBase _instance;
        private final FieldsTransaction _transaction;

        /**
         * Builder constructor, do not call directly. Use {@link ButtonViewModelBase#builder()}
         * instead.
         */
        Builder() {
            this._instance = new ButtonViewModelBase();
            // The transaction is opened here rather than in build() so that each builder method
            // can stage into it. applyDefaults later inspects this same transaction.
            this._transaction = _instance.updateFields();
        }

        /**
         * Field builder method for the {@link ButtonViewModelMeta#title} property field.
         */
        public Builder title(@Nullable final String title) {
            // A null title is staged as given; applyDefaults never replaces it.
            _transaction.put(ButtonViewModelMeta.title, title);
            return this;
        }

        /**
         * Field builder method for the {@link ButtonViewModelMeta#tap} property field.
         */
        public Builder tap(@Nullable final Action tap) {
            _transaction.put(ButtonViewModelMeta.tap, tap);
            return this;
        }

        /**
         * Field builder method for the {@link ButtonViewModelMeta#imageResource} property field.
         */
        public Builder imageResource(@Nullable final ImageResource imageResource) {
            _transaction.put(ButtonViewModelMeta.imageResource, imageResource);
            return this;
        }

        /**
         * Field builder method for the {@link ButtonViewModelMeta#backgroundImageResource} property
         * field.
         */
        public Builder backgroundImageResource(@Nullable final ImageResource backgroundImageResource) {
            _transaction.put(ButtonViewModelMeta.backgroundImageResource, backgroundImageResource);
            return this;
        }

        /**
         * Field builder method for the {@link ButtonViewModelMeta#isSelected} property field.
         */
        public Builder isSelected(@Nonnull final Boolean isSelected) {
            // isSelected, isEnabled and isHidden are the only fields that applyDefaults fills when
            // they are left out.
            _transaction.put(ButtonViewModelMeta.isSelected, isSelected);
            return this;
        }

        /**
         * Field builder method for the {@link ButtonViewModelMeta#isEnabled} property field.
         */
        public Builder isEnabled(@Nonnull final Boolean isEnabled) {
            _transaction.put(ButtonViewModelMeta.isEnabled, isEnabled);
            return this;
        }

        /**
         * Field builder method for the {@link ButtonViewModelMeta#isHidden} property field.
         */
        public Builder isHidden(@Nonnull final Boolean isHidden) {
            _transaction.put(ButtonViewModelMeta.isHidden, isHidden);
            return this;
        }

        /**
         * Build the instance using the current builder values; fields left unset get their
         * defaults.
         */
        @Nonnull
        public ButtonViewModelBase build() {
            // Defaults go into the same transaction before apply(), so one apply() call publishes
            // builder values and defaults together. Example: builder().title("OK").build() gives
            // title "OK", isSelected false, isEnabled true and isHidden false, while tap and both
            // images are never staged.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }

    }

    /**
     * Fills each field that has a default and nothing staged or set for it: isSelected false,
     * isEnabled true, isHidden false.
     */
    public void applyDefaults(final FieldsTransaction transaction) {
        // Each check reads the transaction and replaces only a null reading, so a value the
        // builder staged wins. This is what lets the three @Nonnull Boolean getters return a
        // value.
        if (transaction.get(ButtonViewModelMeta.isSelected) == null) {
            transaction.put(ButtonViewModelMeta.isSelected, false);
        }
        if (transaction.get(ButtonViewModelMeta.isEnabled) == null) {
            transaction.put(ButtonViewModelMeta.isEnabled, true);
        }
        if (transaction.get(ButtonViewModelMeta.isHidden) == null) {
            transaction.put(ButtonViewModelMeta.isHidden, false);
        }
    }

    /**
     * The constructor is package-private, so instances come from builder() or from code in this
     * package. Java runs field initializers before the constructor body, so
     * simpleViewModelDelegate, declared further down, already exists when observeAll() is called.
     */
    ButtonViewModelBase() {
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
        if (!(other instanceof ButtonViewModelBase)) {
            return false;
        }
        final ButtonViewModelBase otherTyped = (ButtonViewModelBase) other;
        // Equality rests entirely on the two delegates; the data binding adapter plays no part in
        // it.
        return this.simpleViewModelDelegate.equals(otherTyped.simpleViewModelDelegate);
    }

    @Override
    public int hashCode() {
        // Hashes only the delegate, matching equals.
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
        // The data binding adapter subscribed to this same observable in the constructor.
        return this.simpleViewModelDelegate.observeAll();
    }

    /**
     * updateFields and cancel lock on this model, so they never interleave on one instance.
     * getField, updateField and the observe methods take no lock here.
     */
    public synchronized FieldsTransaction updateFields() {
        return this.simpleViewModelDelegate.updateFields();
    }

    /**
     * Changes a single field outside any transaction; setTap goes through here.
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
     * attach and detach are final, so subclasses cannot change them and the delegate alone handles
     * the lifecycle.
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
     * Holds every field value and all observation state; equals, hashCode and each getter read
     * from it.
     */
    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();

    //
    // Fields: title
    //

    @Override
    @Nullable
    public String getTitle() {
        return this.getField(ButtonViewModelMeta.title);
    }

    //
    // Fields: tap
    //

    @Override
    @Nullable
    public Action getTap() {
        return this.getField(ButtonViewModelMeta.tap);
    }

    /**
     * The only setter on this class. Other fields change through updateFields() or updateField().
     */
    public void setTap(@Nullable final Action tap) {
        this.updateField(ButtonViewModelMeta.tap, tap);
    }

    //
    // Fields: imageResource
    //

    @Override
    @Nullable
    public ImageResource getImageResource() {
        return this.getField(ButtonViewModelMeta.imageResource);
    }

    //
    // Fields: backgroundImageResource
    //

    @Override
    @Nullable
    public ImageResource getBackgroundImageResource() {
        return this.getField(ButtonViewModelMeta.backgroundImageResource);
    }

    //
    // Fields: isSelected
    //

    @Override
    @Nonnull
    public Boolean isSelected() {
        // It meets @Nonnull through the false default from applyDefaults; the same holds for
        // isEnabled and isHidden.
        return this.getField(ButtonViewModelMeta.isSelected);
    }

    //
    // Fields: isEnabled
    //

    @Override
    @Nonnull
    public Boolean isEnabled() {
        return this.getField(ButtonViewModelMeta.isEnabled);
    }

    //
    // Fields: isHidden
    //

    @Override
    @Nonnull
    public Boolean isHidden() {
        return this.getField(ButtonViewModelMeta.isHidden);
    }

    //
    // Fields: Android DataBinding Observable
    //

    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter;

    @Override
    public void addOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
        // The adapter keeps the callbacks and is fed by observeAll(); this class stores none
        // itself.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

}
