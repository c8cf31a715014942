/*
 * Hosts the form for sending the latest reports. It connects an injected
 * SendLatestReportsViewModel to a data-bound layout and a focus toolbar. In onCreate the screen
 * binds the model, registers itself as its delegate, configures the toolbar and subscribes to four
 * model values. The subscriptions build the initial email rows, show or hide a sending indicator,
 * enable the send action and show result dialogs. The model then drives the screen through
 * delegate callbacks that add or remove rows and close the screen, while the toolbar action
 * triggers the send.
 */
package com.prirario.circle.sendLatestReports

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import butterknife.ButterKnife
import com.prirario.circle.BaseActivity
import com.prirario.circle.R
import com.prirario.circle.core.LocalizedString
import com.prirario.circle.core.reports.EmailAddressItemViewModel
import com.prirario.circle.core.reports.SendLatestReportsViewModel
import com.prirario.circle.core.reports.SendLatestReportsViewModelDelegate
import com.prirario.circle.core.reports.SendLatestReportsViewModelMeta
import com.prirario.circle.databinding.ActivitySendLatestReportsBinding
import com.dralanor.itch.core.ItchInjectable
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue
import com.dralanor.scratch.viewmodel.components.dialog.DialogViewModel

@ItchInjectable
class SendLatestReportsActivity : BaseActivity(), SendLatestReportsViewModelDelegate {
    private lateinit var binding: ActivitySendLatestReportsBinding
    /**
     * This must be assigned before onCreate runs, because onCreate reads it immediately.
     */
    lateinit var sendLatestReportsViewModel: SendLatestReportsViewModel
    private val viewModelSubscriptionManager = SCRATCHSubscriptionManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_latest_reports)
        binding.viewModel = sendLatestReportsViewModel
        // The delegate is set before the subscriptions are made, so row callbacks have a target
        // from the start.
        sendLatestReportsViewModel.setDelegate(this)
        ButterKnife.bind(this)
        setUpFocusToolbar()
        subscribeToViewModel()
    }

    override fun setUpFocusToolbar() {
        focusToolbar!!
                .setTitle(localizedStringSource.get(LocalizedString.SEND_LATEST_REPORTS_TITLE))
                .showNavigation()
                .setActionLabel(localizedStringSource.get(LocalizedString.SEND_LATEST_REPORTS_ACTION))
                .showActionLabel()
                .disableActionLabel()
                .setOnClickNavition { finish() }
                .setOnClickActionLabel { sendReport() }
    }

    private fun subscribeToViewModel() {
        sendLatestReportsViewModel
                .observeOne(SendLatestReportsViewModelMeta.emailAddresses)
                .observeOn(UiThreadDispatchQueue.newInstance())
                .first()
                .subscribe(viewModelSubscriptionManager) { list: List<EmailAddressItemViewModel> ->
                    for (viewModel in list) {
                        onAddNewEmailAddressRow(viewModel)
                    }
                }

        sendLatestReportsViewModel
                .observeOne(SendLatestReportsViewModelMeta.isLoading)
                .observeOn(UiThreadDispatchQueue.newInstance())
                .subscribe(viewModelSubscriptionManager) { isLoading: Boolean ->
                    if (isLoading) {
                        showLoading(localizedStringSource.get(LocalizedString.GLOBAL_SENDING))
                    } else {
                        dismissLoading()
                    }
                }

        sendLatestReportsViewModel
                .observeOne(SendLatestReportsViewModelMeta.isSendReportActionEnabled)
                .observeOn(UiThreadDispatchQueue.newInstance())
                .subscribe(viewModelSubscriptionManager) { isSendReportActionEnabled: Boolean ->
                    if (isSendReportActionEnabled) {
                        focusToolbar!!.enableActionLabel()
                    } else {
                        focusToolbar!!.disableActionLabel()
                    }
                }

        sendLatestReportsViewModel
                .observeOne(SendLatestReportsViewModelMeta.resultDialog)
                .observeOn(UiThreadDispatchQueue.newInstance())
                .subscribe(viewModelSubscriptionManager) { model: DialogViewModel? ->
                    model?.let {
                        // Focus is cleared from the focused row before the dialog is shown, which
                        // removes the field's focus.
                        binding.emailAddresses.focusedChild?.clearFocus()
                        showAlertDialog(it)
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The delegate is cleared and the subscriptions are cancelled so the model no longer calls
        // into or updates a destroyed activity.
        sendLatestReportsViewModel.setDelegate(null)
        viewModelSubscriptionManager.cancel()
        // The check covers the case where the activity is destroyed before setContentView assigned
        // the binding.
        if (::binding.isInitialized) {
            binding.unbind()
        }
    }

    private fun sendReport() {
        sendLatestReportsViewModel.sendReportAction().perform()
    }

    override fun onAddNewEmailAddressRow(emailAddressItemViewModel: EmailAddressItemViewModel) {
        // Each added row gets its own view and takes focus with the keyboard, so a newly added
        // address can be typed straight away.
        val emailAddressItemView = EmailAddressItemView(this)
        emailAddressItemView.setViewModel(emailAddressItemViewModel)
        binding.emailAddresses.addView(emailAddressItemView)
        emailAddressItemView.requestFocus(this)
    }

    override fun onRemoveEmailAddressRow(position: Int) {
        // Removal is by index, which relies on the model's positions matching the order in which
        // rows were added to this container.
        binding.emailAddresses.removeViewAt(position)
    }

    override fun onFormSent() {
        finish()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context?): Intent {
            return Intent(context, SendLatestReportsActivity::class.java)
        }
    }
}
