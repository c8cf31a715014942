/*
 * Shared bind step for controls: it runs the base component binding first, then copies the view
 * model's enabled flag onto the view.
 */
package com.dralanor.scratch.viewmodel.android

import android.view.View

import com.dralanor.scratch.viewmodel.components.control.ControlViewModel

interface ControlBindingAdapter<V, VM : ControlViewModel> : ComponentBindingAdapter<V, VM> where V : View {
    override fun bind(view: V, viewModel: VM) {
        super.bind(view, viewModel)
        view.isEnabled = viewModel.isEnabled
    }
}
