/*
 * Binds a SliderViewModel to a SeekBar in both directions. The model's range and value are pushed
 * into the view, and user drags write the progress back into the model. Before API 26 the whole
 * range is offset so the bar starts at zero.
 */
package com.dralanor.scratch.viewmodel.android

import android.os.Build
import android.widget.SeekBar

import com.dralanor.scratch.viewmodel.components.control.slider.SliderViewModel

class SliderBindingAdapter : ControlBindingAdapter<SeekBar, SliderViewModel> {
    override fun bind(view: SeekBar, viewModel: SliderViewModel) {
        super.bind(view, viewModel)

        val minimumValue = viewModel.minimumValue
        val maximumValue = viewModel.maximumValue
        val value = viewModel.value

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Max is set on both sides of min because ProgressBar clamps each bound against the
            // other's current value. Going from 200..300 to 0..50, the first max clamps to 200,
            // then min becomes 0, then max becomes 50.
            view.max = maximumValue
            view.min = minimumValue
            view.max = maximumValue
            view.progress = value
        } else {
            // No SeekBar minimum before O: the range is shifted to start at zero
            view.max = maximumValue - minimumValue
            // For example, range 10..50 with value 30 gives max 40 and progress 20.
            view.progress = value - minimumValue
        }

        view.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set in code, such as the value set in this bind, is not written back to
                // the model.
                if (fromUser && seekBar != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        viewModel.value = progress
                    } else {
                        // Uses the minimum captured at bind time, so progress 20 maps back to 30
                        // in the example above.
                        viewModel.value = progress + minimumValue
                    }
                }
            }
        })
    }
}
