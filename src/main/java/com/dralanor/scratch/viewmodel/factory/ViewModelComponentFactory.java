package com.dralanor.scratch.viewmodel.factory;

import com.dralanor.scratch.viewmodel.ViewModel;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Creates view models by the class a screen asks for, optionally from some data the screen
 * passes. The Android side keeps each created model for the life of its owner.
 */
public interface ViewModelComponentFactory {

    /**
     * Creates a new view model of the given class (or a subtype of it).
     */
    @Nonnull
    <VM extends ViewModel> VM createViewModel(@Nonnull Class<VM> viewModelClass);

    /**
     * Creates a new view model of the given class (or a subtype of it) from the given data.
     */
    @Nonnull
    <VM extends ViewModel, C> VM createViewModel(@Nonnull Class<VM> viewModelClass, @Nullable C data);
}
