/*
 * Return-key variants a text field can request.
 */
package com.dralanor.scratch.viewmodel.components.control.textfield;

/**
 * What the keyboard's return key shows and does for a text field.
 */
public enum ReturnKeyType {
    /**
     * The default TextFieldViewModelBase fills.
     */
    DEFAULT,
    GO,
    SEARCH,
    DONE,
    NEXT
}
