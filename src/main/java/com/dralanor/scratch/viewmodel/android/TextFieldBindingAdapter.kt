/*
 * Binds an EditText to a TextFieldViewModel: each bind copies colour, hint, length limit, return
 * key and drawables onto the view, routes focus and editor actions to the view model's optional
 * actions, and syncs text both ways. The text watcher is detached at the start and attached again
 * at the end, so text set from the view model during bind is not written back into viewModel.text.
 * Input type is the only property followed by a live subscription. Its token and the watcher are
 * kept in view tags through ListenerUtil, so a later bind on the same view can find and replace
 * them.
 */
package com.dralanor.scratch.viewmodel.android

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.databinding.adapters.ListenerUtil

import com.dralanor.scratch.core.event.SCRATCHObservable
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue
import com.dralanor.scratch.viewmodel.components.control.textfield.ReturnKeyType
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldInputType
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModel
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModelMeta
import com.dralanor.scratchviewmodel.R

open class TextFieldBindingAdapter : ControlBindingAdapter<EditText, TextFieldViewModel> {
    override fun bind(view: EditText, viewModel: TextFieldViewModel) {
        super.bind(view, viewModel)

        // Must run before the setText below, because the old watcher's afterTextChanged would
        // otherwise copy the bound text straight back into a view model.
        removeTextWatcher(view)

        viewModel.textColor?.let { textColorProperty ->
            if (view.currentTextColor != textColorProperty.intValue) {
                view.setTextColor(textColorProperty.intValue)
            }
        }

        if (view.hint != viewModel.placeholderText) {
            view.hint = viewModel.placeholderText
        }

        // A null maximumLength keeps whatever filters the view already has; a value such as 20
        // installs a single LengthFilter that caps input at 20 characters.
        viewModel.maximumLength?.let {
            val newFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(it))
            if (view.filters != null && !view.filters.contentEquals(newFilters)) {
                view.filters = newFilters
            }
        }

        // Input type is observed rather than read once, so later changes to the view model reach
        // the view on the UI thread. The subscription of the previous bind is cancelled.
        val inputTypeToken = viewModel.observeOne(TextFieldViewModelMeta.inputType)
            .observeOn(UiThreadDispatchQueue.newInstance())
            .subscribe(object : SCRATCHObservable.Callback<TextFieldInputType> {
                override fun onEvent(observable: SCRATCHObservable.Token, data: TextFieldInputType) {
                    setInputType(view, data)
                }
            })
        // trackListener stores the new token under the view tag and returns the one stored by the
        // previous bind, or null on the first bind.
        ListenerUtil.trackListener(view, inputTypeToken, R.id.inputTypeSubscription)?.cancel()

        // A ReturnKeyType missing from keyTypeMap leaves imeOptions untouched; DEFAULT writes
        // IME_NULL.
        keyTypeMap[viewModel.returnKeyType]?.let { returnKeyType ->
            if (view.imeOptions != returnKeyType) {
                view.imeOptions = returnKeyType
            }
        }

        // Assigning the listener replaces the one from any earlier bind, so only the current view
        // model's focus actions run; null actions are skipped.
        view.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    viewModel.focusGained?.perform()
                } else {
                    viewModel.focusLost?.perform()
                }
            }
        }

        // With no imageMapper both drawables are null, which clears any start and end images;
        // start goes in the left slot and end in the right.
        val endDrawable = imageMapper?.getDrawableResource(view.context, viewModel.endImage)
        val startDrawable = imageMapper?.getDrawableResource(view.context, viewModel.startImage)
        view.setCompoundDrawablesWithIntrinsicBounds(startDrawable, null, endDrawable, null)

        view.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // The action fires when the IME reports the configured action, for example
                // IME_ACTION_SEARCH for SEARCH, or on an Enter key-down from a hardware keyboard.
                if (actionId == view.imeOptions || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    viewModel.returnKeyTapped?.perform()
                }
                if (actionId != EditorInfo.IME_ACTION_NEXT) {
                    // Unless moving on to the next field, clear focus, hide the keyboard and consume the event
                    clearFocusAndCloseKeyboard(view)
                }
                // Returning false for NEXT leaves the event unconsumed, so the framework moves
                // focus to the next field.
                return actionId != EditorInfo.IME_ACTION_NEXT
            }
        })

        // The text is replaced only if it differs, so a rebind with the same text keeps the user's
        // cursor; after a replacement the cursor goes to the end, e.g. position 3 for "abc".
        if (view.text.toString() != viewModel.text) {
            view.setText(viewModel.text)
            view.setSelection(view.text.length)
        }

        // Added last, so none of the view updates above reach the view model.
        addTextWatcher(viewModel, view)
    }

    /**
     * If the view had focus, clearFocus also triggers the focus listener with hasFocus false,
     * which runs focusLost.
     */
    private fun clearFocusAndCloseKeyboard(boundView: View) {
        boundView.clearFocus()
        val inputMethodManager = boundView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(boundView.windowToken, 0)
    }

    private fun removeTextWatcher(boundView: EditText) {
        // Finds the watcher that addTextWatcher stored in the tag; it is null on the first bind.
        val oldValue = ListenerUtil.getListener<TextWatcher>(boundView, R.id.textWatcher)
        if (oldValue != null) {
            boundView.removeTextChangedListener(oldValue)
        }
    }

    private fun addTextWatcher(viewModel: TextFieldViewModel, boundView: EditText) {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Push the edited text back to the view model
                viewModel.text = boundView.text.toString()
            }
        }
        // The tag lets the next bind's removeTextWatcher find and detach this watcher.
        ListenerUtil.trackListener(boundView, textWatcher, R.id.textWatcher)
        boundView.addTextChangedListener(textWatcher)
    }

    /**
     * An unmapped type changes nothing. Setting inputType can change the typeface (password
     * variations do), so the current one is saved and restored; with focus, the cursor is moved to
     * the end.
     */
    open fun setInputType(view: EditText, inputType: TextFieldInputType) {
        inputTypeMap[inputType]?.let { nativeInputType ->
            if (view.inputType != nativeInputType) {
                val currentTypeFace = view.typeface
                view.inputType = nativeInputType
                if (view.hasFocus()) {
                    view.setSelection(view.text.length)
                }
                view.typeface = currentTypeFace
            }
        }
    }

    companion object {
        /**
         * The IME action ids written to imeOptions are the same values the editor listener
         * compares with actionId.
         */
        val keyTypeMap = mapOf(
            ReturnKeyType.DEFAULT to EditorInfo.IME_NULL,
            ReturnKeyType.GO to EditorInfo.IME_ACTION_GO,
            ReturnKeyType.SEARCH to EditorInfo.IME_ACTION_SEARCH,
            ReturnKeyType.DONE to EditorInfo.IME_ACTION_DONE,
            ReturnKeyType.NEXT to EditorInfo.IME_ACTION_NEXT
        )
        /**
         * Each constant uses separate bits, so + acts as a bitwise OR; several entries share a
         * value, e.g. USERNAME and PASSWORD_VISIBLE both map to plain TYPE_CLASS_TEXT.
         */
        val inputTypeMap = mapOf(
            TextFieldInputType.DEFAULT to InputType.TYPE_CLASS_TEXT,
            TextFieldInputType.EMAIL to InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            TextFieldInputType.EMAIL_USERNAME to InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            TextFieldInputType.NUMBER to InputType.TYPE_CLASS_NUMBER,
            TextFieldInputType.NUMBER_AND_DECIMALS to InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL,
            TextFieldInputType.NUMBER_PASSWORD to InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_VARIATION_PASSWORD,
            TextFieldInputType.PASSWORD to InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD,
            TextFieldInputType.PASSWORD_VISIBLE to InputType.TYPE_CLASS_TEXT,
            TextFieldInputType.PERSON_NAME to InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PERSON_NAME + InputType.TYPE_TEXT_FLAG_CAP_WORDS,
            TextFieldInputType.TEXT_CAP_WORDS to InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_CAP_WORDS,
            TextFieldInputType.TEXT_ALL_CAPS to InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
            TextFieldInputType.USERNAME to InputType.TYPE_CLASS_TEXT
        )
    }
}
