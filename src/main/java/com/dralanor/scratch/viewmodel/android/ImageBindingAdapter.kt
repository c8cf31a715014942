/*
 * Binds an image view model: the base adapter sets visibility, then the view gets the drawable
 * that the global imageMapper returns for the model's image.
 */
package com.dralanor.scratch.viewmodel.android

import android.widget.ImageView

import com.dralanor.scratch.viewmodel.components.image.ImageViewModel

class ImageBindingAdapter : ComponentBindingAdapter<ImageView, ImageViewModel> {
    override fun bind(view: ImageView, viewModel: ImageViewModel) {
        super.bind(view, viewModel)

        // A null mapper or image clears the view's image.
        view.setImageDrawable(imageMapper?.getDrawableResource(view.context, viewModel.imageResource))
    }
}
