/*
 * Extension functions that get a wrapped model from an activity or fragment ViewModelProvider,
 * with optional creation data. Each one builds a provider around WrapperViewModelComponentFactory,
 * then doCreate reads the stored wrapper and unwraps the model. When bindToLifecycle is true, the
 * owner's Lifecycle is passed along and the wrapper is rebound to it, so attach and detach follow
 * that owner. When it is false, the plain ViewModelWrapper is used instead.
 */
package com.dralanor.scratch.viewmodel.android.factory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.dralanor.scratch.viewmodel.ViewModel
import com.dralanor.scratch.viewmodel.factory.ViewModelComponentFactory

inline fun <reified VM : ViewModel, reified C> ViewModelComponentFactory.create(
    data: C,
    activity: FragmentActivity,
    bindToLifecycle: Boolean = true
): VM {
    // Passing null rather than the owner's lifecycle is the only thing that selects the unbound
    // path in doCreate.
    val lifecycle = if (bindToLifecycle) activity.lifecycle else null
    val viewModelProvider = ViewModelProviders.of(
        activity,
        WrapperViewModelComponentFactory(this, VM::class.java, lifecycle, data)
    )
    return doCreate(viewModelProvider, lifecycle)
}

inline fun <reified VM : ViewModel> ViewModelComponentFactory.create(
    activity: FragmentActivity,
    bindToLifecycle: Boolean = true
): VM {
    val lifecycle = if (bindToLifecycle) activity.lifecycle else null
    val viewModelProvider = ViewModelProviders.of(
        activity,
        WrapperViewModelComponentFactory(this, VM::class.java, lifecycle)
    )
    return doCreate(viewModelProvider, lifecycle)
}

inline fun <reified VM : ViewModel, reified C> ViewModelComponentFactory.create(
    data: C,
    fragment: Fragment,
    bindToLifecycle: Boolean = true
): VM {
    val lifecycle = if (bindToLifecycle) fragment.lifecycle else null
    val viewModelProvider = ViewModelProviders.of(
        fragment,
        WrapperViewModelComponentFactory(this, VM::class.java, lifecycle, data)
    )
    return doCreate(viewModelProvider, lifecycle)
}

inline fun <reified VM : ViewModel> ViewModelComponentFactory.create(
    fragment: Fragment,
    bindToLifecycle: Boolean = true
): VM {
    val lifecycle = if (bindToLifecycle) fragment.lifecycle else null
    val viewModelProvider = ViewModelProviders.of(
        fragment,
        WrapperViewModelComponentFactory(this, VM::class.java, lifecycle)
    )
    return doCreate(viewModelProvider, lifecycle)
}

// Without a lifecycle the plain wrapper is used; otherwise the wrapper is (re)bound to the given lifecycle.
inline fun <reified VM : ViewModel> doCreate(
    viewModelProvider: ViewModelProvider,
    lifecycle: Lifecycle?
): VM {
    // The provider keys instances by the model's canonical class name, so repeated calls for one
    // owner return the same stored wrapper instead of creating another.
    return if (lifecycle == null) {
        viewModelProvider.get(
            VM::class.java.canonicalName ?: "",
            ViewModelWrapper::class.java
        ).viewModel() as VM
    } else {
        val wrapper = viewModelProvider.get(
            VM::class.java.canonicalName ?: "",
            LifecycleAwareViewModelWrapper::class.java
        )

        // Rebinding on every call matters after recreation, because the retained wrapper still
        // watches the old owner's lifecycle until it is moved here.
        wrapper.observeLifecycle(lifecycle)

        wrapper.viewModel() as VM
    }
}
