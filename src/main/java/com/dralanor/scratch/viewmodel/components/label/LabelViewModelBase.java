/*
 * Implements the label view model by keeping text, textColor and isHidden in a SimpleViewModel
 * delegate and forwarding every observe, update, read, attach, detach and cancel call to it.
 * Values reach the delegate only through transactions. The builder opens one transaction on a new
 * instance, stages values, lets applyDefaults fill isHidden with false if it is unstaged, and
 * applies it in build. Data binding listeners are registered on an adapter fed by the delegate's
 * observeAll stream, so bound views react to the same changes as SCRATCH observers.
 */
package com.dralanor.scratch.viewmodel.components.label;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.color.Color;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base implementation of {@link LabelViewModel}: the fields live in a {@link SimpleViewModel}, to
 * which
 * observation, attach, detach and cancel are passed.
 */
public class LabelViewModelBase implements LabelViewModel {

    //
    // Public static builder
    //

    /**
     * Returns a new builder instance to create a new model of type {@link LabelViewModel}.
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

        private final LabelViewModelBase _instance;
        private final FieldsTransaction _transaction;

        /**
         * Builder constructor, do not call directly. Use {@link LabelViewModelBase#builder()}
         * instead.
         */
        Builder() {
            this._instance = new LabelViewModelBase();
            // The transaction belongs to the instance created on the line above, which is why this
            // order is needed.
            this._transaction = _instance.updateFields();
        }

        /**
         * Field builder method for the {@link LabelViewModelMeta#text} property field.
         */
        public Builder text(@Nullable final String text) {
            // null is accepted, and getText then returns null. Returning this lets calls be
            // chained.
            _transaction.put(LabelViewModelMeta.text, text);
            return this;
        }

        /**
         * Field builder method for the {@link LabelViewModelMeta#textColor} property field.
         */
        public Builder textColor(@Nullable final Color textColor) {
            _transaction.put(LabelViewModelMeta.textColor, textColor);
            return this;
        }

        /**
         * Field builder method for the {@link LabelViewModelMeta#isHidden} property field.
         */
        public Builder isHidden(@Nonnull final Boolean isHidden) {
            // Leaving this unset yields false at build; passing true stages a hidden label.
            _transaction.put(LabelViewModelMeta.isHidden, isHidden);
            return this;
        }

        /**
         * Build the instance using the current builder values; fields left unset get their
         * defaults.
         */
        @Nonnull
        public LabelViewModelBase build() {
            // Example: builder().text("a").build() stages text, applyDefaults adds isHidden false,
            // and apply writes both in one step.
            _instance.applyDefaults(_transaction);
            _transaction.apply();
            return _instance;
        }

    }

    /**
     * Fills each field that has a default and nothing staged or set for it: isHidden false.
     */
    public void applyDefaults(final FieldsTransaction transaction) {
        // Only an isHidden with nothing staged or already set is filled, so an explicit true or
        // false from the builder survives.
        if (transaction.get(LabelViewModelMeta.isHidden) == null) {
            transaction.put(LabelViewModelMeta.isHidden, false);
        }
    }

    /**
     * Field initializers run before this body, so simpleViewModelDelegate already exists when
     * observeAll() is called here.
     */
    LabelViewModelBase() {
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
        if (!(other instanceof LabelViewModelBase)) {
            return false;
        }
        final LabelViewModelBase otherTyped = (LabelViewModelBase) other;
        // Decided by the delegates alone after the class check, so an equal delegate wrapped in
        // another class does not count.
        return this.simpleViewModelDelegate.equals(otherTyped.simpleViewModelDelegate);
    }

    @Override
    public int hashCode() {
        // Uses the delegate that equals compares, keeping hash codes consistent with equality.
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
     * Synchronized on this label, as cancel is; reads and observe calls take no lock here.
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

    @Override
    final public void attach() {
        this.simpleViewModelDelegate.attach();
    }

    @Override
    final public void detach() {
        this.simpleViewModelDelegate.detach();
    }

    private final SimpleViewModel simpleViewModelDelegate = new SimpleViewModel();

    //
    // Fields: text
    //

    @Override
    @Nullable
    public String getText() {
        // No default exists for text, so an unstaged value stays as the delegate holds it and may
        // be null.
        return this.getField(LabelViewModelMeta.text);
    }

    //
    // Fields: textColor
    //

    @Override
    @Nullable
    public Color getTextColor() {
        return this.getField(LabelViewModelMeta.textColor);
    }

    //
    // Fields: isHidden
    //

    @Override
    @Nonnull
    public Boolean isHidden() {
        // Non-null for builder-made labels because build fills false when nothing was staged.
        return this.getField(LabelViewModelMeta.isHidden);
    }

    //
    // Fields: Android DataBinding Observable
    //

    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter;

    @Override
    public void addOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
        // Listeners are held by the adapter, which takes its changes from the observeAll stream
        // given at construction.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

}
