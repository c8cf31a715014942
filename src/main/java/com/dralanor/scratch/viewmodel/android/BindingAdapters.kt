/*
 * Exposes static data-binding adapters for the viewModel attribute, one for each pair of view type
 * and component view model type. Each one hands a non-null model to a shared adapter instance,
 * which does the binding.
 */
package com.dralanor.scratch.viewmodel.android

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter

import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModel
import com.dralanor.scratch.viewmodel.components.image.ImageViewModel
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel

/**
 * Binds a whole component view model to its view through the `viewModel` attribute. A null view
 * model (no model bound yet, or unbound) leaves the view as it is.
 */
@Suppress("UNUSED")
object BindingAdapters {
    /**
     * One adapter of each kind is created with the object and used by every binding.
     */
    private val labelBindingAdapter = LabelBindingAdapter()
    private val imageBindingAdapter = ImageBindingAdapter()
    private val buttonImageViewBindingAdapter = ButtonImageViewBindingAdapter()
    private val textFieldBindingAdapter = TextFieldBindingAdapter()

    /**
     * JvmStatic makes this a static Java method, which data binding needs in order to call an
     * adapter declared in an object.
     */
    @JvmStatic
    @BindingAdapter("viewModel")
    fun bindLabelViewModel(view: TextView, viewModel: LabelViewModel?) {
        viewModel?.let { labelBindingAdapter.bind(view, it) }
    }

    @JvmStatic
    @BindingAdapter("viewModel")
    fun bindImageViewModel(view: ImageView, viewModel: ImageViewModel?) {
        viewModel?.let { imageBindingAdapter.bind(view, it) }
    }

    @JvmStatic
    @BindingAdapter("viewModel")
    fun bindButtonViewModel(view: ImageView, viewModel: ButtonViewModel?) {
        // This takes the same view type as bindImageViewModel; data binding picks between the two
        // by the model's declared type.
        viewModel?.let { buttonImageViewBindingAdapter.bind(view, it) }
    }

    @JvmStatic
    @BindingAdapter("viewModel")
    fun bindTextFieldViewModel(view: EditText, viewModel: TextFieldViewModel?) {
        viewModel?.let { textFieldBindingAdapter.bind(view, it) }
    }
}
