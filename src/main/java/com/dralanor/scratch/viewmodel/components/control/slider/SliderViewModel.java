/*
 * A slider's inclusive bounds, its current value, and the setter the view calls while dragging.
 */
package com.dralanor.scratch.viewmodel.components.control.slider;

import com.dralanor.scratch.viewmodel.components.control.ControlViewModel;

import javax.annotation.Nonnull;

/**
 * A value picked by dragging between a minimum and a maximum, both inclusive.
 */
public interface SliderViewModel extends ControlViewModel {

    /**
     * Non-null, like the maximum and the value.
     */
    @Nonnull
    Integer getMinimumValue();

    @Nonnull
    Integer getMaximumValue();

    @Nonnull
    Integer getValue();

    /**
     * Called by the view when the user moves the slider.
     */
    void setValue(@Nonnull Integer value);
}
