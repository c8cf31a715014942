/*
 * Kinds of input a text field model can declare for its view.
 */
package com.dralanor.scratch.viewmodel.components.control.textfield;

/**
 * Kind of text a text field takes, which selects the keyboard and how the text is shown.
 */
public enum TextFieldInputType {
    /**
     * TextFieldViewModelBase stages this when no input type is given.
     */
    DEFAULT,
    EMAIL,
    EMAIL_USERNAME,
    NUMBER,
    NUMBER_AND_DECIMALS,
    NUMBER_PASSWORD,
    PASSWORD,
    PASSWORD_VISIBLE,
    PERSON_NAME,
    TEXT_CAP_WORDS,
    TEXT_ALL_CAPS,
    USERNAME
}
