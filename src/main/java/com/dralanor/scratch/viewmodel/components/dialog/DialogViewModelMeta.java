/*
 * Lists the dialog's four properties as static PropertyField constants and passes them in a fixed,
 * unmodifiable list to SCRATCHBaseModelMeta, together with one DialogViewModelBase instance. The
 * same constants are the keys DialogViewModelBase uses to read and stage its fields, so renaming
 * or removing one affects both files. The getter names recorded here are the bare property names,
 * matching the accessors of the dialog interface.
 */
package com.dralanor.scratch.viewmodel.components.dialog;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static properties class for the base model type {@link DialogViewModelBase}.
 */
public class DialogViewModelMeta extends SCRATCHBaseModelMeta<DialogViewModelBase> {

    /**
     * Static property field for the {@link DialogViewModelBase#titleLabel} property field.
     */
    public static final PropertyField<LabelViewModel> titleLabel = new PropertyField<>("titleLabel", "titleLabel", "setTitleLabel", LabelViewModel.class);

    /**
     * Static property field for the {@link DialogViewModelBase#messageLabel} property field.
     */
    public static final PropertyField<LabelViewModel> messageLabel = new PropertyField<>("messageLabel", "messageLabel", "setMessageLabel", LabelViewModel.class);

    /**
     * Static property field for the {@link DialogViewModelBase#confirmButton} property field.
     */
    public static final PropertyField<ButtonViewModel> confirmButton = new PropertyField<>("confirmButton", "confirmButton", "setConfirmButton", ButtonViewModel.class);

    /**
     * Static property field for the {@link DialogViewModelBase#cancelButton} property field.
     */
    public static final PropertyField<ButtonViewModel> cancelButton = new PropertyField<>("cancelButton", "cancelButton", "setCancelButton", ButtonViewModel.class);

    /**
     * All property fields for this model type.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(titleLabel, messageLabel, confirmButton, cancelButton));

    /**
     * Each meta object shares the one static list; only the instance and the two flags vary from
     * call to call.
     */
    public DialogViewModelMeta(final DialogViewModelBase instance, final boolean isNew, final boolean isDirty) {
        // propertyFields follows all four constants in declaration order, so it holds no nulls by
        // the time any constructor runs.
        super(instance, isNew, isDirty, propertyFields);
    }

}
