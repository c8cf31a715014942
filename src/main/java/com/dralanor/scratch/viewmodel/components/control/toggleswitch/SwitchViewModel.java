/*
 * Contract for an on/off control: the view reads the state through isOn and reports each user flip
 * through setIsOn.
 */
package com.dralanor.scratch.viewmodel.components.control.toggleswitch;

import com.dralanor.scratch.viewmodel.components.control.ControlViewModel;

import javax.annotation.Nonnull;

/**
 * An on/off switch.
 */
public interface SwitchViewModel extends ControlViewModel {

    @Nonnull
    Boolean isOn();

    /**
     * Called by the view when the user flips the switch.
     */
    void setIsOn(@Nonnull Boolean isOn);
}
