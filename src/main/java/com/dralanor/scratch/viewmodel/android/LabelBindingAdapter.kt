/*
 * Binds a LabelViewModel's text, and its colour when one is given, to a TextView after the base
 * component binding.
 */
package com.dralanor.scratch.viewmodel.android

import android.widget.TextView

import com.dralanor.scratch.viewmodel.components.label.LabelViewModel

class LabelBindingAdapter : ComponentBindingAdapter<TextView, LabelViewModel> {
    override fun bind(view: TextView, viewModel: LabelViewModel) {
        super.bind(view, viewModel)

        view.text = viewModel.text

        // A null textColor leaves the view's current colour in place.
        viewModel.textColor?.let { view.setTextColor(it.intValue) }
    }
}
