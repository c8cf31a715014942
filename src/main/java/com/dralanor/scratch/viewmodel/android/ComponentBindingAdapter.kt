/*
 * Base of the binding adapters: the default bind only sets the view's visibility from the model,
 * and adapters for richer components extend it.
 */
package com.dralanor.scratch.viewmodel.android

import android.view.View

import com.dralanor.scratch.viewmodel.android.extensions.setIsHidden
import com.dralanor.scratch.viewmodel.components.ComponentViewModel

/**
 * Binds a component view model to its view. The base binding shows or hides the view; adapters of
 * more specific components call super and bind the rest.
 */
interface ComponentBindingAdapter<V : View, VM : ComponentViewModel> {
    fun bind(view: V, viewModel: VM) {
        // A model without a hidden flag shows its view.
        view.setIsHidden(viewModel.isHidden == true)
    }
}
