/*
 * Binds a ButtonViewModel to an ImageView in the same way as the text button, but shows
 * imageResource as the image instead of a title.
 */
package com.dralanor.scratch.viewmodel.android

import android.widget.ImageView

import com.dralanor.scratch.viewmodel.components.control.button.ButtonViewModel

class ButtonImageViewBindingAdapter : ControlBindingAdapter<ImageView, ButtonViewModel> {
    override fun bind(view: ImageView, viewModel: ButtonViewModel) {
        super.bind(view, viewModel)

        view.isSelected = viewModel.isSelected

        view.setOnClickListener {
            viewModel.tap?.perform()
        }

        viewModel.backgroundImageResource?.let {
            view.background = imageMapper?.getDrawableResource(view.context, it)
        }

        viewModel.imageResource?.let {
            // A null imageMapper clears the image, while a null imageResource keeps the current
            // image.
            view.setImageDrawable(imageMapper?.getDrawableResource(view.context, it))
        }
    }
}
