/*
 * Adapts the scratch ViewModelsFactory to Android's ViewModelProvider. The factory captures the
 * models factory, base class, context, context type and lifecycle once, then reuses them on every
 * create call. Each call builds a fresh model, passes it through wrap with the stored lifecycle,
 * and casts the wrapper to the class the provider requested.
 */
package com.dralanor.scratch.viewmodel.android.factory

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.dralanor.itch.core.type.ItchType
import com.dralanor.scratch.viewmodel.ViewModel
import com.dralanor.scratch.viewmodel.factory.ViewModelsFactory

/**
 * Lets a [ViewModelProvider] build the Android wrapper of a scratch view model created by a
 * [ViewModelsFactory] for a context object: a [LifecycleAwareViewModelWrapper] when a lifecycle is
 * given, a plain [ViewModelWrapper] otherwise.
 */
class WrapperViewModelFactory<VM : ViewModel, C>(
    private val modelsFactory: ViewModelsFactory,
    private val baseClass: Class<VM>,
    private val context: C,
    private val contextType: ItchType<C>?,
    private val lifecycle: Lifecycle?
) : ViewModelProvider.Factory {

    /**
     * A context class is taken as the context type; with none, the factory decides from the
     * context itself.
     */
    constructor(
        modelsFactory: ViewModelsFactory,
        baseClass: Class<VM>,
        context: C,
        contextClass: Class<C>?,
        lifecycle: Lifecycle?
    ) : this(modelsFactory, baseClass, context, contextClass?.let { ItchType.of(it) }, lifecycle)

    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        // modelClass plays no part in choosing the model: baseClass and contextType decide it, and
        // a null contextType is passed on as it is.
        val viewModel = modelsFactory.createViewModel(baseClass, context, contextType)
        // Class.cast throws ClassCastException if the wrapper is not a modelClass, and !! throws
        // if wrap returns null.
        return modelClass.cast(wrap(viewModel, lifecycle))!!
    }
}
