/*
 * A callback without arguments that a view invokes.
 */
package com.dralanor.scratch.viewmodel.components.control.action;

/**
 * Something the user can trigger from a view, such as a tap.
 */
public interface Action {

    /**
     * Takes no input and returns nothing.
     */
    void perform();
}
