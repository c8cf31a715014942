/*
 * Adds an enabled flag to a component view model.
 */
package com.dralanor.scratch.viewmodel.components.control;

import com.dralanor.scratch.viewmodel.components.ComponentViewModel;

import javax.annotation.Nonnull;

/**
 * View model of a view the user interacts with.
 */
public interface ControlViewModel extends ComponentViewModel {

    /**
     * The base builders fill true when it is left unset.
     */
    @Nonnull
    Boolean isEnabled();
}
