/*
 * Runs a form where the user types one or more email addresses and sends the latest reports for
 * the currently selected truck to them. Construction builds a header, a hidden error banner, an
 * add button, one empty address row and a send action, and publishes them in one transaction with
 * sending disabled. Each row's text changes recompute whether sending is enabled, and rows are
 * added and removed under the object's lock, with the delegate told of each change. Sending
 * validates the filled rows, sets the error banner from the invalid count, and if all is valid
 * starts an operation whose finish event clears loading and shows a result dialog.
 */
package com.prirario.circle.core.reports;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.prirario.circle.core.ImageResources;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.core.utils.EmailUtils;
import com.prirario.circle.core.viewmodel.ErrorViewModelBase;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.components.control.action.ActionImpl;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModelBase;
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldInputType;
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModel;
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModelBase;
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModelMeta;
import com.dralanor.scratch.viewmodel.components.dialog.DialogViewModelBase;
import com.dralanor.scratch.viewmodel.components.image.ImageViewModelBase;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModelBase;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * View model behind the send-latest-reports screen. All user actions reach it through ActionImpl
 * instances bound to this object, and row changes are reported to an optional delegate by
 * position.
 */
class SendLatestReportsViewModelImpl extends SendLatestReportsViewModelBase {
    /**
     * Not final because setupViewModel assigns it after construction starts. validateAndSendForm
     * later changes its visibility and message through its own transactions.
     */
    private ErrorViewModelBase errorViewModelBase;
    /**
     * The same list instance is handed to the emailAddresses property at setup. Rows are then
     * added and removed in place on this list, and the delegate is told of each change by position
     * rather than by setting the property again.
     */
    private final List<EmailAddressItemViewModel> emailAddressViewModels = new ArrayList<>();

    /**
     * A new operation is taken from this provider on every send, so a send does not reuse an
     * earlier operation.
     */
    private final ItchProvider<SendLatestReportsOperation> sendLatestReportsOperationProvider;
    private final DashboardController dashboardController;
    private final LocalizedStringSource localizedStringSource;

    SendLatestReportsViewModelImpl(ItchProvider<SendLatestReportsOperation> sendLatestReportsOperationProvider, DashboardController dashboardController, LocalizedStringSource localizedStringSource) {
        this.sendLatestReportsOperationProvider = sendLatestReportsOperationProvider;
        this.dashboardController = dashboardController;
        this.localizedStringSource = localizedStringSource;

        // Runs inside the constructor, so every property is set before any caller can read the
        // view model.
        setupViewModel();
    }

    private void setupViewModel() {
        LabelViewModel createHeaderLabelViewModel = createHeaderLabelViewModel();
        ButtonViewModel createAddNewEmailButtonViewModel = createAddNewEmailButtonViewModel();
        Action createSendAction = createSendAction();

        // Kept in a field so that validateAndSendForm can show or hide the same banner later.
        errorViewModelBase = createErrorViewModel();

        // The form starts with exactly one empty row, so there is always an input to type into.
        emailAddressViewModels.add(createEmailAddressRow());

        // All properties are set in a single transaction. Sending starts disabled because the only
        // row is empty, and updateSendActionEnabled turns it on once any row has non-blank text.
        startTransaction()
                .error(errorViewModelBase)
                .headerLabel(createHeaderLabelViewModel)
                .emailAddresses(emailAddressViewModels)
                .addNewEmailButton(createAddNewEmailButtonViewModel)
                .isLoading(false)
                .sendReportAction(createSendAction)
                .isSendReportActionEnabled(false)
                .apply();
    }

    /**
     * The send button's action, which runs validation and then, only if validation passes, the
     * send.
     */
    private Action createSendAction() {
        return new ActionImpl<SendLatestReportsViewModelImpl>(this) {
            @Override
            protected void perform(@Nonnull final SendLatestReportsViewModelImpl impl) {
                impl.validateAndSendForm();
            }
        };
    }

    /**
     * Both the banner and its message start hidden. validateAndSendForm replaces the message label
     * on each attempt and sets the banner's hidden flag from the validation result.
     */
    private ErrorViewModelBase createErrorViewModel() {
        LabelViewModelBase messageLabel = LabelViewModelBase.builder()
                .isHidden(true)
                .build();

        return ErrorViewModelBase.builder()
                .isHidden(true)
                .iconImage(
                        ImageViewModelBase.builder()
                            .imageResource(ImageResources.DEFECT_MINOR_ICON)
                            .build()
                )
                .messageLabel(messageLabel)
                .build();
    }

    /**
     * The header text comes from the localized string source once, at setup.
     */
    private LabelViewModel createHeaderLabelViewModel() {
        return LabelViewModelBase.builder()
                .text(localizedStringSource.get(LocalizedString.SEND_LATEST_REPORTS_HEADER))
                .build();
    }

    /**
     * Tapping this button appends a new empty row through createAndAddEmailAddressRow, which also
     * notifies the delegate.
     */
    private ButtonViewModel createAddNewEmailButtonViewModel() {
        return ButtonViewModelBase.builder()
                .title(localizedStringSource.get(LocalizedString.SEND_LATEST_REPORTS_ADD_EMAIL))
                .imageResource(ImageResources.ADD_EMAIL_ICON)
                .tap(new ActionImpl<SendLatestReportsViewModelImpl>(this) {
                    @Override
                    protected void perform(@Nonnull SendLatestReportsViewModelImpl impl) {
                        impl.createAndAddEmailAddressRow();
                    }
                })
                .build();
    }

    /**
     * Create an email address row and return it.
     * @return new e-mail address row
     */
    private EmailAddressItemViewModelBase createEmailAddressRow() {
        // Each row gets its own text field with an email input type and a localized placeholder.
        final TextFieldViewModel emailTextField = TextFieldViewModelBase.builder()
                                                                        .placeholderText(localizedStringSource.get(LocalizedString.SEND_LATEST_REPORTS_EMAIL_PLACEHOLDER))
                                                                        .inputType(TextFieldInputType.EMAIL)
                                                                        .build();

        // The subscription is tied to this view model's subscription manager. Any text change in
        // this row re-checks every row, because sending is enabled if any one of them has text.
        emailTextField.observeOne(TextFieldViewModelMeta.text).subscribe(subscriptionManager(), this, new SCRATCHConsumer2<String, SendLatestReportsViewModelImpl>() {
            @Override
            public void accept(String s, SendLatestReportsViewModelImpl sendLatestReportsViewModel) {
                sendLatestReportsViewModel.updateSendActionEnabled();
            }
        });

        final ButtonViewModelBase removeButton = ButtonViewModelBase.builder()
                                                                    .imageResource(ImageResources.REMOVE_EMAIL_ICON)
                                                                    .build();
        final EmailAddressItemViewModelBase emailAddressItemViewModel = EmailAddressItemViewModelBase.builder()
                                                                                                    .emailTextField(emailTextField)
                                                                                                    .removeButton(removeButton)
                                                                                                    .hasError(false)
                                                                                                    .build();

        // The tap action is set after the item is built because it needs a reference to the row it
        // removes.
        removeButton.setTap(new ActionImpl<SendLatestReportsViewModelImpl>(this) {
            @Override
            protected void perform(@Nonnull SendLatestReportsViewModelImpl impl) {
                impl.removeEmailAddressRow(emailAddressItemViewModel);

                // If the removed row was the last one, a new empty row is added so the form never
                // shows without an input. For example, with one row, tapping remove first reports
                // removal at position 0 and then reports a new row added.
                if (SCRATCHCollectionUtils.isNullOrEmpty(impl.emailAddressViewModels)) {
                    impl.createAndAddEmailAddressRow();
                }
            }
        });

        return emailAddressItemViewModel;
    }

    private void updateSendActionEnabled() {

        boolean isActionEnabled = Stream.of(emailAddressViewModels).anyMatch(new Predicate<EmailAddressItemViewModel>() {
            @Override
            public boolean test(EmailAddressItemViewModel item) {
                return SCRATCHStringUtils.isNotBlank(item.emailTextField().getText());
            }
        });

        startTransaction().isSendReportActionEnabled(isActionEnabled).apply();
    }

    /**
     * Add a new email address row to the list of email address items.
     */
    private synchronized void createAndAddEmailAddressRow() {
        // The new row is appended to the end of the list before the delegate is told, so the
        // delegate finds it already in the list.
        final EmailAddressItemViewModelBase emailAddressItemViewModel = createEmailAddressRow();
        emailAddressViewModels.add(emailAddressItemViewModel);

        onAddNewEmailAddressRow(emailAddressItemViewModel);
    }

    /**
     * The delegate is read through a reference whose get() may return null. In that case the
     * notification is simply skipped.
     */
    private void onAddNewEmailAddressRow(EmailAddressItemViewModelBase emailAddressItemViewModel) {
        SendLatestReportsViewModelDelegate delegate = this.delegate.get();
        if (delegate != null) {
            delegate.onAddNewEmailAddressRow(emailAddressItemViewModel);
        }
    }

    /**
     * Remove the given email address row from the list of email address items and notify the UI.
     */
    private synchronized void removeEmailAddressRow(EmailAddressItemViewModel emailAddressItemViewModel) {
        // Get current position of the removed item
        int removedPosition = emailAddressViewModels.indexOf(emailAddressItemViewModel);

        // The index is taken before removal, so the delegate gets the row's former position. If
        // the row is not in the list, indexOf gives -1, nothing is removed, and -1 is still passed
        // on.
        emailAddressViewModels.remove(emailAddressItemViewModel);

        onRemoveEmailAddressRow(removedPosition);
        // The enabled state is recomputed because the removed row may have been the only one with
        // text.
        updateSendActionEnabled();
    }

    private void onRemoveEmailAddressRow(int position) {
        SendLatestReportsViewModelDelegate delegate = this.delegate.get();
        if (delegate != null) {
            delegate.onRemoveEmailAddressRow(position);
        }
    }

    /**
     * Flags invalid rows, picks an error message, updates the banner, and sends only when there is
     * at least one filled row and none of them is invalid.
     */
    private void validateAndSendForm() {
        List<EmailAddressItemViewModel> emailAddresses = prepareValidatedEmailAddresses();
        long invalidAddressCount = countInvalidErrorAddresses(emailAddresses);

        // Valid only when no filled row failed validation and at least one row was filled.
        // All-empty rows give an empty list, which makes the form invalid.
        boolean validFormInputs = invalidAddressCount == 0 && SCRATCHCollectionUtils.isNotEmpty(emailAddresses);

        // The message is chosen from the invalid count: 0 keeps the required message (shown only
        // when no row was filled), 1 gives the singular message, and 2 or more gives the plural
        // one.
        LocalizedString errorMessage = LocalizedString.SEND_LATEST_REPORTS_ERROR_REQUIRED;
        if (invalidAddressCount > 1) {
            errorMessage = LocalizedString.SEND_LATEST_REPORTS_ERROR_PLURAL;
        } else if (invalidAddressCount > 0) {
            errorMessage = LocalizedString.SEND_LATEST_REPORTS_ERROR_SINGULAR;
        }

        // The banner is hidden exactly when the inputs are valid. The message label is rebuilt on
        // every attempt, including valid ones.
        errorViewModelBase.startTransaction()
                          .isHidden(validFormInputs)
                          .messageLabel(LabelViewModelBase.builder().text(localizedStringSource.get(errorMessage)).build())
                          .apply();

        if (validFormInputs) {
            sendForm(emailAddresses);
        }
    }

    /**
     * Keeps the rows whose text is not empty and sets each one's error flag as a side effect. Rows
     * with empty text are left out and keep whatever error flag they had before.
     */
    private List<EmailAddressItemViewModel> prepareValidatedEmailAddresses() {
        return Stream.of(emailAddressViewModels)
                .filter(new Predicate<EmailAddressItemViewModel>() {
                    @Override
                    public boolean test(EmailAddressItemViewModel item) {
                        return SCRATCHStringUtils.isNotEmpty(item.emailTextField().getText());
                    }
                })
                .map(new Function<EmailAddressItemViewModel, EmailAddressItemViewModel>() {
                    @Override
                    public EmailAddressItemViewModel apply(EmailAddressItemViewModel item) {
                        // The cast holds because every row in the list is built by
                        // createEmailAddressRow as an EmailAddressItemViewModelBase, and the
                        // transaction is reached through that type.
                        EmailAddressItemViewModelBase emailItem = (EmailAddressItemViewModelBase) item;
                        boolean validEmail = EmailUtils.isEmailValid(emailItem.emailTextField().getText());

                        // Each filled row shows its own error state. A row that was invalid and is
                        // now valid has its flag cleared here.
                        emailItem.startTransaction()
                                 .hasError(!validEmail)
                                 .apply();

                        return emailItem;
                    }
                })
                .toList();
    }

    /**
     * Counts the rows that prepareValidatedEmailAddresses flagged, so it must run after that
     * method.
     */
    private long countInvalidErrorAddresses(List<EmailAddressItemViewModel> filteredEmailAddresses) {

        return Stream.of(filteredEmailAddresses)
                .filter(new Predicate<EmailAddressItemViewModel>() {
                    @Override
                    public boolean test(EmailAddressItemViewModel item) {
                        return item.hasError();
                    }
                }).count();
    }

    private void sendForm(List<EmailAddressItemViewModel> emailAddressItemViewModels) {
        // Loading is set before the operation starts. showAlertDialog is where it is cleared, once
        // the operation finishes.
        setIsLoading(true);

        // Addresses are sent as typed, in row order, taken from the rows that passed validation.
        List<String> emailAddresses = Stream.of(emailAddressItemViewModels)
                .map(new Function<EmailAddressItemViewModel, String>() {
                    @Override
                    public String apply(EmailAddressItemViewModel item){
                        return item.emailTextField().getText();
                    }
                }).toList();

        // The truck is read from the dashboard's current selection at the moment of sending. Its
        // company id and key id go into the configuration.
        Truck truck = dashboardController.viewData().selectedTruck();
        ReportsEmailListConfigurationImpl configuration = ReportsEmailListConfigurationImpl.builder()
                                                                                           .companyId(truck.companyId())
                                                                                           .truckId(truck.key().getId())
                                                                                           .emailAddresses(emailAddresses)
                                                                                           .build();

        // The operation is configured, its finish callback is subscribed, and only then is it
        // started.
        SendLatestReportsOperation sendLatestReportsOperation = sendLatestReportsOperationProvider.get();
        sendLatestReportsOperation.setup(configuration);
        sendLatestReportsOperation.didFinishEvent().subscribe(new SendLatestReportsOperationCallback(this));
        sendLatestReportsOperation.start();
    }

    private void setIsLoading(boolean isLoading) {
        this.startTransaction().isLoading(isLoading).apply();
    }

    /**
     * Builds the result dialog with the given title and message. Loading is cleared in the same
     * transaction that sets the dialog.
     */
    private void showAlertDialog(String title, String message) {
        LabelViewModelBase titleLabelViewModel = LabelViewModelBase.builder().text(title).build();
        LabelViewModelBase messageLabelViewModel = LabelViewModelBase.builder().text(message).build();
        ButtonViewModelBase formSentButtonViewModel = ButtonViewModelBase.builder()
                                                                         .title(localizedStringSource.get(LocalizedString.GLOBAL_OK))
                                                                         .tap(new ActionImpl<SendLatestReportsViewModelImpl>(this) {
                                                                             @Override
                                                                             protected void perform(@Nonnull SendLatestReportsViewModelImpl impl) {
                                                                                 // The OK button calls onFormSent whether the send
                                                                                 // succeeded or failed, so the delegate handles both
                                                                                 // outcomes the same way.
                                                                                 SendLatestReportsViewModelDelegate delegate = impl.delegate.get();
                                                                                 if (delegate != null) {
                                                                                     delegate.onFormSent();
                                                                                 }
                                                                             }
                                                                         })
                                                                         .build();
        DialogViewModelBase dialogViewModel = DialogViewModelBase.builder()
                                                                 .titleLabel(titleLabelViewModel)
                                                                 .messageLabel(messageLabelViewModel)
                                                                 .confirmButton(formSentButtonViewModel)
                                                                 .build();

        this.startTransaction()
                .isLoading(false)
                .resultDialog(dialogViewModel)
                .apply();
    }

    /**
     * Static, so it holds no implicit outer reference. Its base class passes the view model to
     * onEvent.
     */
    private static class SendLatestReportsOperationCallback extends SCRATCHObservable.CallbackWithWeakParent<SCRATCHOperationResult<SCRATCHNoContent>, SendLatestReportsViewModelImpl> {
        public SendLatestReportsOperationCallback(@Nonnull SendLatestReportsViewModelImpl sendLatestReportsViewModelImpl) {
            super(sendLatestReportsViewModelImpl);
        }

        @Override
        protected void onEvent(@Nonnull SCRATCHObservable.Token token, SCRATCHOperationResult<SCRATCHNoContent> result, @Nonnull SendLatestReportsViewModelImpl reportViewModelImpl) {
            String title = reportViewModelImpl.localizedStringSource.get(LocalizedString.SEND_LATEST_REPORTS_RESULT_TITLE);
            String message;

            // Any result that is not a success gets the failure message. The title is the same in
            // both cases.
            if (result.isSuccess()) {
                message = reportViewModelImpl.localizedStringSource.get(LocalizedString.SEND_LATEST_REPORTS_RESULT_MESSAGE_SUCCESS);
            } else {
                message = reportViewModelImpl.localizedStringSource.get(LocalizedString.SEND_LATEST_REPORTS_RESULT_MESSAGE_FAILURE);
            }
            reportViewModelImpl.showAlertDialog(title, message);
        }
    }
}
