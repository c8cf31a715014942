/*
 * Abstract contract for the send-latest-reports screen. It exposes the error, header, email rows,
 * add button, loading flag, send action and its enabled state, plus an optional result dialog. A
 * delegate is held through a weak reference.
 */
package com.prirario.circle.core.reports;

import com.prirario.circle.core.viewmodel.ErrorViewModel;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel;
import com.dralanor.scratch.viewmodel.components.dialog.DialogViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class SendLatestReportsViewModel implements ViewModel {

    /**
     * Starts as an empty weak reference, so the field itself is never null. Because the reference
     * is weak, the view model does not keep the delegate alive.
     */
    @Nonnull
    SCRATCHWeakReference<SendLatestReportsViewModelDelegate> delegate = new SCRATCHWeakReference<>();

    @Nonnull
    public abstract ErrorViewModel error();

    @Nonnull
    public abstract LabelViewModel headerLabel();

    @Nonnull
    public abstract List<EmailAddressItemViewModel> emailAddresses();

    @Nonnull
    public abstract ButtonViewModel addNewEmailButton();

    @Nonnull
    public abstract Boolean isLoading();

    @Nonnull
    public abstract Action sendReportAction();

    @Nonnull
    public abstract Boolean isSendReportActionEnabled();

    // Dialog presentation

    @Nullable
    public abstract DialogViewModel resultDialog();

    // Delegate access

    public void setDelegate(@Nullable SendLatestReportsViewModelDelegate delegate) {
        // Replaces the whole reference instead of updating the old one.
        this.delegate = new SCRATCHWeakReference<>(delegate);
    }

}
