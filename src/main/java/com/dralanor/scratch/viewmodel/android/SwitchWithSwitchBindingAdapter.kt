package com.dralanor.scratch.viewmodel.android

import com.dralanor.scratch.viewmodel.components.control.toggleswitch.SwitchViewModel

class SwitchWithSwitchBindingAdapter : ControlBindingAdapter<android.widget.Switch, SwitchViewModel> {
    override fun bind(view: android.widget.Switch, viewModel: SwitchViewModel) {
        super.bind(view, viewModel)

        // Set after the previous listener is cleared and before this bind's listener is attached,
        // so no listener echoes the initial state back.
        view.setOnCheckedChangeListener(null)
        view.isChecked = viewModel.isOn
        view.setOnCheckedChangeListener { _, isOn -> viewModel.setIsOn(isOn) }
    }
}
