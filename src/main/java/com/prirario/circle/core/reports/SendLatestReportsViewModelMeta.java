/*
 * Describes the eight properties of the send-latest-reports view model to the SCRATCH model base.
 * Each PropertyField pairs a property name with its getter name, its setter name and its value
 * type. The propertyFields list gathers all of them and passes them to the base constructor, so a
 * property that is not listed there is not given to the base.
 */
package com.prirario.circle.core.reports;

import com.prirario.circle.core.viewmodel.ErrorViewModel;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.dialog.DialogViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SendLatestReportsViewModelMeta extends SCRATCHBaseModelMeta<SendLatestReportsViewModelBase> {
    public static final PropertyField<ErrorViewModel> error = new PropertyField<ErrorViewModel>("error", "error", "setError", ErrorViewModel.class);
    public static final PropertyField<LabelViewModel> headerLabel = new PropertyField<LabelViewModel>("headerLabel", "headerLabel", "setHeaderLabel", LabelViewModel.class);
    /**
     * Uses the raw List.class, because a class literal cannot carry the element type. The generic
     * parameter alone records that the list holds address rows.
     */
    public static final PropertyField<List<EmailAddressItemViewModel>> emailAddresses = new PropertyField<List<EmailAddressItemViewModel>>("emailAddresses", "emailAddresses", "setEmailAddresses", List.class);
    public static final PropertyField<ButtonViewModel> addNewEmailButton = new PropertyField<ButtonViewModel>("addNewEmailButton", "addNewEmailButton", "setAddNewEmailButton", ButtonViewModel.class);
    public static final PropertyField<Boolean> isLoading = new PropertyField<Boolean>("isLoading", "isLoading", "setIsLoading", Boolean.class);
    public static final PropertyField<Action> sendReportAction = new PropertyField<Action>("sendReportAction", "sendReportAction", "setSendReportAction", Action.class);
    public static final PropertyField<Boolean> isSendReportActionEnabled = new PropertyField<Boolean>("isSendReportActionEnabled", "isSendReportActionEnabled", "setIsSendReportActionEnabled", Boolean.class);
    public static final PropertyField<DialogViewModel> resultDialog = new PropertyField<DialogViewModel>("resultDialog", "resultDialog", "setResultDialog", DialogViewModel.class);

    /**
     * Wrapped as unmodifiable and shared by every instance. Adding a property means declaring its
     * field above and adding it to this list.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
            error,
            headerLabel,
            emailAddresses,
            addNewEmailButton,
            isLoading,
            sendReportAction,
            isSendReportActionEnabled,
            resultDialog
    ));

    /**
     * The observable and notifying flags are passed to the base unchanged, together with the
     * shared property list.
     */
    public SendLatestReportsViewModelMeta(SendLatestReportsViewModelBase sendLatestReportsViewModelBase, boolean observable, boolean notifying) {
        super(sendLatestReportsViewModelBase, observable, notifying, propertyFields);
    }
}
