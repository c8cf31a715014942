/*
 * A one-value callback of type V, with no type link to Action.
 */
package com.dralanor.scratch.viewmodel.components.control.action;

/**
 * An action that receives a value from the view, such as the text entered.
 */
public interface InputAction<V> {

    void perform(V value);
}
