/*
 * Gives a view model field the name, accessor names and value type of a model property, and makes
 * it usable as a typed field key.
 */
package com.dralanor.scratch.viewmodel;

import com.dralanor.scratch.model.SCRATCHModelProperty;

/**
 * A view model field described like a model property: its name, getter and setter names and value
 * type. The generated Meta classes declare one constant per field.
 */
public class PropertyField<T> extends SCRATCHModelProperty<T> implements FieldInterface<T> {

    /**
     * Generic field types pass their erasure as the type (List.class for a list).
     */
    public PropertyField(String name, String getterName, String setterName, Class<?> type) {
        super(name, getterName, setterName, type);
    }
}
