package com.dralanor.scratch.viewmodel.factory;

import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.viewmodel.ViewModel;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Creates view models by base class for a given context object, such as the model a screen shows.
 */
public interface ViewModelsFactory {

    /**
     * Creates a new view model of the given base class (or a subtype of it) for the context.
     *
     * @param contextType the declared type of the context, which selects the implementation when
     *                    one context object can be seen as several types; null when the caller
     *                    gave none, in which case the context's own class decides.
     */
    @Nonnull
    <VM extends ViewModel, C> VM createViewModel(@Nonnull Class<VM> baseClass, @Nullable C context, @Nullable ItchType<C> contextType);
}
