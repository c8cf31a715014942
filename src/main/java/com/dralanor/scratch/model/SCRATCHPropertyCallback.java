/*
 * Adapts a model's change stream to a handler for one property. The inherited onEvent receives
 * each PropertyChange, filters it, and passes the sender to the abstract two-argument onEvent that
 * subclasses implement.
 */
package com.dralanor.scratch.model;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Set;

/**
 * Callback on a model's property changes that reacts only to one property: onEvent(token, model)
 * runs when that property is among the changed ones, or when the change names no property (any or
 * all may have changed).
 */
public abstract class SCRATCHPropertyCallback<T extends SCRATCHObservableModel> implements SCRATCHObservable.Callback<SCRATCHObservableModel.PropertyChange<T>> {
    private final SCRATCHModelProperty property;

    public SCRATCHPropertyCallback(SCRATCHModelProperty property) {
        this.property = property;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token token, SCRATCHObservableModel.PropertyChange<T> change) {
        Set<SCRATCHModelProperty> properties = change.properties();
        // properties() is checked rather than property(), so a change naming several properties
        // still reaches the callback. contains compares by identity, since SCRATCHModelProperty
        // defines no equals.
        if (properties == null || properties.contains(property)) {
            onEvent(token, change.sender());
        }
    }

    public abstract void onEvent(SCRATCHObservable.Token token, T model);
}
