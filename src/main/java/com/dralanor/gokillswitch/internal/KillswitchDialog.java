/*
 * Builds and shows a non-cancelable AlertDialog from a KillswitchInfo. The dialog carries the
 * info's message. A cancel-type button becomes the negative button, and a URL-type button becomes
 * a positive button that opens its URL through IntentUtil.openAppInPlaystore. When the action is
 * KILL, clicking either button or cancelling reports onKill to the optional callback and then ends
 * the app's own process. Otherwise the dialog is dismissed and onDismiss is reported. The callback
 * field is read at click time, so callback() may be chained before or after show().
 */
package com.dralanor.gokillswitch.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class KillswitchDialog {
    private final Activity activity;
    private final int theme;
    private final KillswitchInfo info;
    /**
     * Optional; when null, kill and dismiss happen without any notification.
     */
    private KillswitchDialog.KillswitchCallback callback;

    public KillswitchDialog(final Activity activity, final KillswitchInfo info, final int theme) {
        this.activity = activity;
        this.info = info;
        this.theme = theme;
    }

    public Dialog show() {
        AlertDialog.Builder builder = ThemedAlertDialogBuilder.createBuilder(this.activity, this.theme);
        // Back presses and outside touches do not cancel the dialog, so the cancel listeners set
        // below fire only on a programmatic cancel.
        builder.setCancelable(false);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (info.isKill()) {
                    kill();
                } else {
                    dismiss(dialog);
                }
            }
        };

        builder.setMessage(info.getMessage());

        if (info.getButtons() != null) {
            // Buttons that are neither cancel nor URL type are skipped. A later button of the same
            // type replaces an earlier one, because the builder holds one negative and one
            // positive button.
            for(final KillswitchInfo.Button button : info.getButtons()) {
                if (button.isCancel()) {
                    builder.setNegativeButton(button.getLabel(), cancelListener);
                } else if (button.isUrl()) {
                    builder.setPositiveButton(button.getLabel(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtil.openAppInPlaystore(KillswitchDialog.this.activity, button.getUrl());
                            if (info.isKill()) {
                                kill();
                            } else {
                                dismiss(dialog);
                            }
                        }
                    });
                }
            }
        }

        Dialog dialog = builder.create();
        // An OK action gets no cancel listener at all.
        if (this.info.isKill()) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface di) {
                    kill();
                }
            });
        } else if (this.info.isAlert()) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface di) {
                    dismiss(di);

                }
            });
        }

        // Returns null without showing anything when there is no activity or it is already
        // finishing.
        if (this.activity != null && !this.activity.isFinishing()) {
            dialog.show();
            return dialog;
        } else {
            return null;
        }
    }

    private void dismiss(final DialogInterface di) {
        di.dismiss();
        if (callback != null) {
            this.callback.onDismiss();
        }
    }

    private void kill() {
        // The callback runs first because killProcess on the app's own pid ends the process.
        if (this.callback != null) {
            this.callback.onKill();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public KillswitchDialog callback(final KillswitchCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface KillswitchCallback {
        void onDismiss();
        void onKill();
    }
}
