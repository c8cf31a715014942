/*
 * Extension functions that fetch a view model from a ViewModelsFactory, scoped to an activity or a
 * fragment, by handing a WrapperViewModelFactory to ViewModelProviders. The four overloads differ
 * only in the host and in how the context type is given: an optional Class or an ItchType. Each
 * one builds a provider and passes it to the shared getViewModel, which reads a wrapper from the
 * provider and returns the view model inside it. When bindToLifecycle is true, the host's
 * lifecycle goes both to the factory and to the wrapper, which then observes it.
 */
package com.dralanor.scratch.viewmodel.android.factory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.dralanor.itch.core.type.ItchType
import com.dralanor.scratch.viewmodel.ViewModel
import com.dralanor.scratch.viewmodel.factory.ViewModelsFactory

inline fun <reified VM : ViewModel, C> ViewModelsFactory.getViewModel(context: C, activity: FragmentActivity, contextClass: Class<C>? = null, bindToLifecycle: Boolean = false): VM {
    // A null lifecycle later picks the plain ViewModelWrapper; a non-null one picks
    // LifecycleAwareViewModelWrapper.
    val lifecycle = if (bindToLifecycle) activity.lifecycle else null
    // Wrappers kept by this provider live in the activity's store, so fragments of that activity
    // asking for the same VM share one instance.
    val viewModelProvider = ViewModelProviders.of(
            activity,
            WrapperViewModelFactory(
                    modelsFactory = this,
                    baseClass = VM::class.java,
                    context = context,
                    contextClass = contextClass,
                    lifecycle = lifecycle)
    )
    return getViewModel(viewModelProvider, lifecycle)
}

inline fun <reified VM : ViewModel, C> ViewModelsFactory.getViewModel(context: C, fragment: Fragment, contextClass: Class<C>? = null, bindToLifecycle: Boolean = false): VM {
    val lifecycle = if (bindToLifecycle) fragment.lifecycle else null
    val viewModelProvider = ViewModelProviders.of(
            fragment,
            WrapperViewModelFactory(
                    modelsFactory = this,
                    baseClass = VM::class.java,
                    context = context,
                    contextClass = contextClass,
                    lifecycle = lifecycle)
    )
    return getViewModel(viewModelProvider, lifecycle)
}

/**
 * Same flow as the Class-based overloads, but the context type travels as an ItchType.
 */
inline fun <reified VM : ViewModel, C> ViewModelsFactory.getViewModel(context: C, activity: FragmentActivity, contextType: ItchType<C>, bindToLifecycle: Boolean = false): VM {
    val lifecycle = if (bindToLifecycle) activity.lifecycle else null
    val viewModelProvider = ViewModelProviders.of(
            activity,
            WrapperViewModelFactory(
                    modelsFactory = this,
                    baseClass = VM::class.java,
                    context = context,
                    contextType = contextType,
                    lifecycle = lifecycle)
    )
    return getViewModel(viewModelProvider, lifecycle)
}

inline fun <reified VM : ViewModel, C> ViewModelsFactory.getViewModel(context: C, fragment: Fragment, contextType: ItchType<C>, bindToLifecycle: Boolean = false): VM {
    val lifecycle = if (bindToLifecycle) fragment.lifecycle else null
    val viewModelProvider = ViewModelProviders.of(
            fragment,
            WrapperViewModelFactory(
                    modelsFactory = this,
                    baseClass = VM::class.java,
                    context = context,
                    contextType = contextType,
                    lifecycle = lifecycle)
    )
    return getViewModel(viewModelProvider, lifecycle)
}

/**
 * The key is VM's canonical name, so the provider stores one wrapper per VM class per host and
 * returns the stored one on later calls.
 */
inline fun <reified VM : ViewModel> getViewModel(viewModelProvider: ViewModelProvider, lifecycle: Lifecycle?): VM =
        if (lifecycle == null) {
            viewModelProvider
                    .get(VM::class.java.canonicalName, ViewModelWrapper::class.java).viewModel() as VM
        } else {
            val viewModelWrapper = viewModelProvider
                    .get(VM::class.java.canonicalName, LifecycleAwareViewModelWrapper::class.java)
            // This runs on every call, including when the provider returns a wrapper it already
            // holds.
            viewModelWrapper.observeLifecycle(lifecycle)
            viewModelWrapper.viewModel() as VM
        }
