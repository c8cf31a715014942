/*
 * Shows one editable email address row, bound to an EmailAddressItemViewModel through data
 * binding. setViewModel subscribes to the model's hasError value and recolours the email text on
 * the UI thread. When the view leaves the window, it releases the binding and cancels those
 * subscriptions. requestFocus puts the cursor in the email field and asks for the soft keyboard.
 */
package com.prirario.circle.sendLatestReports

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.prirario.circle.R
import com.prirario.circle.core.reports.EmailAddressItemViewModel
import com.prirario.circle.core.reports.EmailAddressItemViewModelMeta
import com.prirario.circle.databinding.ViewEmailAddressRowBinding
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue

class EmailAddressItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: ViewEmailAddressRowBinding
    /**
     * This is a var so that, after a detach cancels it, a fresh manager can hold any subscription
     * made later.
     */
    private var subscriptionManager = SCRATCHSubscriptionManager()

    init {
        // Passing true attaches the inflated row layout directly as a child of this
        // ConstraintLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_email_address_row, this, true)
    }

    fun setViewModel(viewModel: EmailAddressItemViewModel) {
        binding.viewModel = viewModel
        // The colour is applied through a UI-thread dispatch queue because it changes a view. For
        // example, a true hasError gives red and false gives the title colour.
        viewModel
                .observeOne(EmailAddressItemViewModelMeta.hasError)
                .observeOn(UiThreadDispatchQueue.newInstance())
                .subscribe(subscriptionManager) { hasError: Boolean? ->
                    val color = ContextCompat.getColor(context, if (hasError!!) R.color.red else R.color.title)
                    binding.emailValue.setTextColor(color)
                }
    }

    override fun onDetachedFromWindow() {
        // The binding is unbound and the subscriptions are cancelled before super runs, so no
        // update reaches a detached view.
        binding.unbind()
        cancelSubscriptionManager()
        super.onDetachedFromWindow()
    }

    /**
     * Focus goes to the email field itself rather than only to the row. SHOW_IMPLICIT lets the
     * input method manager decide whether the keyboard appears.
     */
    fun requestFocus(context: Context) {
        super.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        binding.emailValue.requestFocus()
        imm.showSoftInput(binding.emailValue, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun cancelSubscriptionManager() {
        // Cancelling goes through safeCancel, and the manager is then replaced so this view can
        // subscribe again if it is reused.
        SCRATCHCancelableUtil.safeCancel(subscriptionManager)
        subscriptionManager = SCRATCHSubscriptionManager()
    }

}
