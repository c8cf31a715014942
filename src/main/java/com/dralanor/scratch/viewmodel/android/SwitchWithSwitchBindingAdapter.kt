package com.dralanor.scratch.viewmodel.android

import com.dralanor.scratch.viewmodel.components.control.toggleswitch.SwitchViewModel

class SwitchWithSwitchBindingAdapter : ControlBindingAdapter<android.widget.Switch, SwitchViewModel> {
    override fun bind(view: android.widget.Switch, viewModel: SwitchViewModel) {
        super.bind(view, viewModel)

        // Set before the listener is replaced, so this bind's listener does not echo the initial
        // state back.
        view.isChecked = viewModel.isOn
        view.setOnCheckedChangeListener { _, isOn -> viewModel.setIsOn(isOn) }
    }
}
