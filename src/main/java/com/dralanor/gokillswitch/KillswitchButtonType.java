package com.dralanor.gokillswitch;

/**
 * Kind of a button of the kill-switch dialog.
 */
public enum KillswitchButtonType {
    /**
     * Closes the dialog (or ends the app under KILL).
     */
    CANCEL,
    /**
     * Opens the button's URL, usually the app's store page.
     */
    URL
}
