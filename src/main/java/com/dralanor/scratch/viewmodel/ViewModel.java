/*
 * Declares what a view model offers its views: observables of one field, of a chosen group of
 * fields or of every update, plus attach, detach and cancel to follow the view's life.
 */
package com.dralanor.scratch.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * A view model holds its state as a set of typed fields that views observe. Views attach while
 * they show the model and detach when they stop; cancel ends the model for good.
 */
public interface ViewModel {

    /**
     * Emits the value of one field, and again only when that value changes.
     */
    @Nonnull
    <T> SCRATCHObservable<T> observeOne(@Nonnull FieldInterface<T> field);

    /**
     * Emits the given fields as one {@link Fields}, and again only when one of them changes.
     */
    @Nonnull
    SCRATCHObservable<Fields> observe(@Nonnull List<? extends FieldInterface> fields);

    /**
     * Emits every update of the fields.
     */
    @Nonnull
    SCRATCHObservable<Fields> observeAll();

    void attach();

    void detach();

    void cancel();
}
