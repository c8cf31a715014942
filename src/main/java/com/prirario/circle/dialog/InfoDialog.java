/*
 * Builds a one-button dialog from values kept in its arguments bundle. newInstance packs the icon
 * resource, message and button title, and onCreateView reads them back into a
 * FragmentInfoDialogBinding. The click listener lives in a plain field, so the caller sets it
 * after newInstance and before the button is pressed. onCreate removes the title bar and makes the
 * dialog uncancelable.
 */
package com.prirario.circle.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prirario.circle.databinding.FragmentInfoDialogBinding;

/**
 * Information dialog with an icon, a message and one button (fragment_info_dialog). The button
 * runs the listener given to setOnClickListener, which decides whether to dismiss; with no
 * listener it just dismisses.
 */
public class InfoDialog extends DialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them.
     */
    private static final String ICON_KEY = "iconKey";
    private static final String MESSAGE_KEY = "messageKey";
    private static final String BUTTON_TITLE_KEY = "buttonTitleKey";

    @Nullable
    private View.OnClickListener onClickListener;

    /**
     * The values go in the arguments, so a recreated dialog shows the same content.
     */
    public static InfoDialog newInstance(@DrawableRes int icon, String message, String buttonTitle) {
        Bundle arguments = new Bundle();
        arguments.putInt(ICON_KEY, icon);
        arguments.putString(MESSAGE_KEY, message);
        arguments.putString(BUTTON_TITLE_KEY, buttonTitle);

        InfoDialog dialog = new InfoDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Not kept across recreation; a recreated dialog's button only dismisses it.
     */
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's own title bar; theme 0 keeps the default theme for
        // that style.
        setStyle(STYLE_NO_TITLE, 0);
        // The button is the only way out.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentInfoDialogBinding binding = FragmentInfoDialogBinding.inflate(inflater, container, false);
        // requireArguments throws IllegalStateException when the dialog was built without
        // newInstance.
        Bundle arguments = requireArguments();
        // An absent icon key reads as 0, the getInt default.
        binding.infoIcon.setImageResource(arguments.getInt(ICON_KEY));
        binding.setMessage(arguments.getString(MESSAGE_KEY));
        // The button's label goes to the binding's title variable.
        binding.setTitle(arguments.getString(BUTTON_TITLE_KEY));
        binding.infoButton.setOnClickListener(view -> {
            // The field is read at click time, so a listener set after the view was created still
            // applies.
            if (onClickListener != null) {
                onClickListener.onClick(view);
            } else {
                // Allowing state loss lets the button close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        return binding.getRoot();
    }
}
