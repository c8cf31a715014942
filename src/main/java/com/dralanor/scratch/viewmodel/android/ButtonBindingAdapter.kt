/*
 * Binds a ButtonViewModel to a TextView. The inherited bind sets the enabled state first, then
 * this sets the title, the selection, the tap action and an optional background.
 */
package com.dralanor.scratch.viewmodel.android

import android.widget.TextView

import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel

class ButtonBindingAdapter : ControlBindingAdapter<TextView, ButtonViewModel> {
    override fun bind(view: TextView, viewModel: ButtonViewModel) {
        super.bind(view, viewModel)

        view.text = viewModel.title
        view.isSelected = viewModel.isSelected
        view.setOnClickListener {
            viewModel.tap?.perform()
        }

        viewModel.backgroundImageResource?.let {
            // If imageMapper is null, the background is set to null instead of being left
            // unchanged.
            view.background = imageMapper?.getDrawableResource(view.context, it)
        }
    }
}
