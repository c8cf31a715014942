/*
 * Retains a wrapped model across owner recreation without lifecycle binding, and cancels it when
 * cleared.
 */
package com.dralanor.scratch.viewmodel.android.factory

import com.dralanor.scratch.viewmodel.ViewModel

class ViewModelWrapper<VM : ViewModel>(
    private val wrappedViewModel: VM
) : androidx.lifecycle.ViewModel() {

    override fun onCleared() {
        wrappedViewModel.cancel()
    }

    fun viewModel(): VM = wrappedViewModel
}
