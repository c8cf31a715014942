/*
 * Contract for models that publish one PropertyChange per change through a SCRATCH observable;
 * subscribers such as SCRATCHPropertyCallback filter it by property.
 */
package com.dralanor.scratch.model;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Set;

/**
 * A model that reports each change of its properties.
 */
public interface SCRATCHObservableModel<T> {
    /**
     * One change of a model. property() gives the property when exactly one changed; properties()
     * gives all the changed ones, and null means any or all of them may have changed.
     */
    interface PropertyChange<T> {
        SCRATCHModelProperty property();

        Set<SCRATCHModelProperty> properties();

        T sender();
    }

    SCRATCHObservable<PropertyChange<T>> onPropertyChanged();
}
