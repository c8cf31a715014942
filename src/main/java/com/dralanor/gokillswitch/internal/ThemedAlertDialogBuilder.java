/*
 * Static factory that picks the AlertDialog.Builder constructor according to the theme.
 */
package com.dralanor.gokillswitch.internal;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Creates the kill-switch dialog builder with the theme the app passed to engage; 0 keeps the
 * activity's own dialog theme.
 */
public final class ThemedAlertDialogBuilder {
    private ThemedAlertDialogBuilder() {
    }

    public static AlertDialog.Builder createBuilder(Activity activity, int theme) {
        // 0 is not a theme resource, so it takes the one-argument constructor and the activity's
        // theme applies.
        return theme != 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
    }
}
