/*
 * Subscribes to one view-model property or to a list of them. Delivery moves to the UI thread, and
 * each subscription is registered with the given subscription manager, which controls how long it
 * lasts. The helpers differ only in null handling: observePropertyField passes nulls through,
 * while the other two skip null values.
 */
package com.dralanor.scratch.viewmodel.android.extensions

import com.dralanor.scratch.core.event.SCRATCHObserver
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue
import com.dralanor.scratch.viewmodel.Fields
import com.dralanor.scratch.viewmodel.PropertyField
import com.dralanor.scratch.viewmodel.ViewModel

fun <T> ViewModel.observePropertyField(
    propertyField: PropertyField<T>,
    subscriptionManager: SCRATCHSubscriptionManager,
   onEvent: (T?) -> Unit
) {
    observeOne(propertyField)
        .observeOn(UiThreadDispatchQueue.newInstance())
        .subscribe(subscriptionManager, object: SCRATCHObserver<T?> {
            override fun onNext(value: T?) {
                onEvent(value)
            }
        })
}

fun <T> ViewModel.observePropertyFields(
    propertyFields: List<PropertyField<T>>,
    subscriptionManager: SCRATCHSubscriptionManager,
    onEvent: (Fields) -> Unit
) {
    observe(propertyFields)
        .observeOn(UiThreadDispatchQueue.newInstance())
        .subscribe(subscriptionManager, object: SCRATCHObserver<Fields> {
            override fun onNext(fields: Fields?) {
                // A null Fields emission is skipped, so onEvent never receives null.
                fields?.let { onEvent(fields) }
            }
        })
}

fun <T> ViewModel.observeNonNullPropertyField(
    propertyField: PropertyField<T>,
    subscriptionManager: SCRATCHSubscriptionManager,
    onEvent: (T) -> Unit
) {
    observeOne(propertyField)
        .observeOn(UiThreadDispatchQueue.newInstance())
        .subscribe(subscriptionManager, object: SCRATCHObserver<T?> {
            override fun onNext(value: T?) {
                // Null values are skipped, so the callback is not told when the property becomes
                // null.
                value?.let { onEvent(it) }
            }
        })
}
