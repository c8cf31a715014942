/*
 * Returns the layout id given at construction for every view model.
 */
package com.dralanor.scratch.viewmodel.android.adapter

import com.dralanor.scratch.viewmodel.ViewModel

class ViewModelLayoutIdFunction(private val layoutId: Int): (ViewModel) -> Int {
    override fun invoke(viewModel: ViewModel): Int {
        return layoutId
    }
}
