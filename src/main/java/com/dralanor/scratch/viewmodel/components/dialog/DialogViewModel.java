package com.dralanor.scratch.viewmodel.components.dialog;

import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

import javax.annotation.Nullable;

/**
 * A dialog to present: title and message labels and up to two buttons, each of which may be
 * absent.
 */
public interface DialogViewModel extends ViewModel {

    /**
     * Field getter for the {@link DialogViewModelMeta#titleLabel} property field.
     */
    @Nullable
    LabelViewModel titleLabel();

    /**
     * Field getter for the {@link DialogViewModelMeta#messageLabel} property field.
     */
    @Nullable
    LabelViewModel messageLabel();

    /**
     * Field getter for the {@link DialogViewModelMeta#confirmButton} property field.
     */
    @Nullable
    ButtonViewModel confirmButton();

    /**
     * Field getter for the {@link DialogViewModelMeta#cancelButton} property field.
     */
    @Nullable
    ButtonViewModel cancelButton();

}
