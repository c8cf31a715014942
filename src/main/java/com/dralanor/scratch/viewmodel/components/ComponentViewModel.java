package com.dralanor.scratch.viewmodel.components;

import androidx.databinding.Observable;

import com.dralanor.scratch.viewmodel.ViewModel;

import javax.annotation.Nonnull;

/**
 * View model of one view on screen. It is a data binding {@link Observable}, so a binding bound to
 * it rebinds when its fields change.
 */
public interface ComponentViewModel extends ViewModel, Observable {

    /**
     * Whether the view is hidden (gone) rather than shown.
     */
    @Nonnull
    Boolean isHidden();
}
