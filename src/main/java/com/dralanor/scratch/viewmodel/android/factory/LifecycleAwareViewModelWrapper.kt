/*
 * Retains a wrapped model across owner recreation. It calls attach on ON_START and detach on
 * ON_STOP of the observed Lifecycle, and calls cancel when the framework clears it.
 */
package com.dralanor.scratch.viewmodel.android.factory

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.dralanor.scratch.viewmodel.ViewModel

class LifecycleAwareViewModelWrapper<VM : ViewModel>(
    private val wrappedViewModel: VM,
    private var lifecycle: Lifecycle
) : androidx.lifecycle.ViewModel(), LifecycleObserver {

    /**
     * Moves the observer from the current [Lifecycle] to the given one.
     */
    fun observeLifecycle(lifecycle: Lifecycle) {
        // Removing first leaves a single registration. The newly added observer is brought up to
        // the lifecycle's current state, so ON_START replays when rebinding to an owner that has
        // already started.
        this.lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
        this.lifecycle = lifecycle
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        wrappedViewModel.attach()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        wrappedViewModel.detach()
    }

    override fun onCleared() {
        wrappedViewModel.cancel()
        // Stops observing, so no later event reaches the cleared wrapper.
        lifecycle.removeObserver(this)
    }

    fun viewModel() = wrappedViewModel
}
