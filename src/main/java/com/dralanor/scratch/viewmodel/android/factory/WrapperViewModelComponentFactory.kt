/*
 * Plugs scratch view models into Android's ViewModelProvider. create builds the model through the
 * component factory, with or without data, and returns it wrapped as an Android view model, one
 * that is aware of the lifecycle when a lifecycle was given.
 */
package com.dralanor.scratch.viewmodel.android.factory

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.dralanor.scratch.viewmodel.ViewModel
import com.dralanor.scratch.viewmodel.factory.ViewModelComponentFactory

/**
 * Lets a [ViewModelProvider] build the Android wrapper of a scratch view model: the model is
 * created by the component factory, then wrapped in a [LifecycleAwareViewModelWrapper] when a
 * lifecycle is given, or in a plain [ViewModelWrapper] otherwise.
 */
class WrapperViewModelComponentFactory<VM : ViewModel> private constructor(
    private val componentFactory: ViewModelComponentFactory,
    private val viewModelClass: Class<VM>,
    private val lifecycle: Lifecycle?,
    private val data: Any?,
    private val hasData: Boolean
) : ViewModelProvider.Factory {

    /**
     * Sets hasData to false, so create calls the factory method that takes no data.
     */
    constructor(
        componentFactory: ViewModelComponentFactory,
        viewModelClass: Class<VM>,
        lifecycle: Lifecycle?
    ) : this(componentFactory, viewModelClass, lifecycle, null, false)

    /**
     * The data is passed to the component factory as is, null included.
     */
    constructor(
        componentFactory: ViewModelComponentFactory,
        viewModelClass: Class<VM>,
        lifecycle: Lifecycle?,
        data: Any?
    ) : this(componentFactory, viewModelClass, lifecycle, data, true)

    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        // hasData decides here, not data != null, so null data that was passed explicitly still
        // reaches the factory method that takes data.
        val viewModel = if (hasData) {
            componentFactory.createViewModel(viewModelClass, data)
        } else {
            componentFactory.createViewModel(viewModelClass)
        }
        // modelClass only types the result; Class.cast throws when the wrapper is not an instance
        // of it.
        return modelClass.cast(wrap(viewModel, lifecycle))!!
    }
}

/**
 * The wrapper does not observe the lifecycle yet; the caller binds it with observeLifecycle.
 */
internal fun <VM : ViewModel> wrap(viewModel: VM, lifecycle: Lifecycle?): androidx.lifecycle.ViewModel =
    if (lifecycle == null) {
        ViewModelWrapper(viewModel)
    } else {
        LifecycleAwareViewModelWrapper(viewModel, lifecycle)
    }
