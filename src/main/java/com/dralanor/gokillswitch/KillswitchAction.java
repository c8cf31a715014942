package com.dralanor.gokillswitch;

/**
 * What the kill-switch service tells the running app version to do.
 */
public enum KillswitchAction {
    /**
     * Nothing to show; the app goes on.
     */
    OK,
    /**
     * Show the message; the app goes on once the dialog is dismissed.
     */
    ALERT,
    /**
     * Show the message; any button ends the app.
     */
    KILL
}
