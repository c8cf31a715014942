/*
 * Change event from a sender that names the changed properties. Null arguments are dropped, and
 * duplicates collapse because they are gathered in a HashSet.
 */
package com.dralanor.scratch.model.impl;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.SCRATCHObservableModel;

import java.util.HashSet;
import java.util.Set;

public class SCRATCHPropertyChangeImpl<T extends SCRATCHObservableModel> implements SCRATCHObservableModel.PropertyChange<T> {
    private final T sender;
    private final Set<SCRATCHModelProperty> properties;

    public SCRATCHPropertyChangeImpl(T sender, SCRATCHModelProperty oneProperty, SCRATCHModelProperty... otherProperties) {
        this.sender = sender;
        Set<SCRATCHModelProperty> properties = new HashSet<>();
        if (oneProperty != null) {
            properties.add(oneProperty);
        }
        for (SCRATCHModelProperty property : otherProperties) {
            if (property != null) {
                properties.add(property);
            }
        }
        // When no property is left, null is stored instead of an empty set, so properties()
        // returns null; for example, a call with only a null property gives null.
        this.properties = properties.isEmpty() ? null : properties;
    }

    @Override
    public SCRATCHModelProperty property() {
        // Returns a property only when exactly one distinct property remains: (a, a) gives a,
        // while (a, b) gives null.
        return properties != null && properties.size() == 1 ? properties.iterator().next(): null;
    }

    @Override
    public Set<SCRATCHModelProperty> properties() {
        return properties;
    }

    @Override
    public T sender() {
        return sender;
    }
}
