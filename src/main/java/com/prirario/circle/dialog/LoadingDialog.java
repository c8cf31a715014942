/*
 * Shows a progress overlay whose message can change at any time. setMessage keeps the text in a
 * field and, while a view exists, also pushes it into the binding; onCreateView applies the stored
 * text to each new binding. onStart stretches the dialog window over the screen with a
 * transparent, undimmed background, and onDestroyView drops the binding so later setMessage calls
 * only update the field. Every dismiss path goes through dismissAllowingStateLoss.
 */
package com.prirario.circle.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prirario.circle.databinding.FragmentLoadingDialogBinding;

/**
 * Full-screen, non-cancelable overlay with a loading icon and a message (fragment_loading_dialog),
 * shown and dismissed by BaseActivity.showLoading / dismissLoading.
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Kept apart from the binding so a message set before onCreateView is still shown.
     */
    private String message;

    @Nullable
    private FragmentLoadingDialogBinding binding;

    /**
     * May be called before or after the dialog is shown.
     */
    public void setMessage(String message) {
        this.message = message;
        // The binding is null before onCreateView and after onDestroyView.
        if (binding != null) {
            binding.setMessage(message);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE leaves no title bar above the layout.
        setStyle(STYLE_NO_TITLE, 0);
        // Only the activity's own work closes the overlay, not the back key or a touch outside.
        setCancelable(false);
        if (savedInstanceState != null) {
            // Recreated by the fragment manager (rotation, process restore): the activity that
            // showed it no longer holds it and would never dismiss it.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLoadingDialogBinding.inflate(inflater, container, false);
        binding.setMessage(message);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout covers the whole screen with its own translucent background.
        Dialog dialog = getDialog();
        // getDialog is null when the fragment shows no dialog, and the window may also be null, so
        // both are checked.
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Without clearing this flag the window would darken whatever lies behind the overlay.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onDestroyView() {
        // Released before the view is torn down, so the fragment keeps no view after this.
        binding = null;
        super.onDestroyView();
    }

    /**
     * The overlay only reflects transient work, so it is dismissed even after the activity's state
     * was saved (dismissLoading runs from onPause and from operation callbacks).
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }
}
