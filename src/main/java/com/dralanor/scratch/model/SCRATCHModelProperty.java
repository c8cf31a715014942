/*
 * Immutable descriptor whose four values are fixed at construction. The value class is an
 * unbounded Class<?>, not tied to the type parameter T.
 */
package com.dralanor.scratch.model;

import java.io.Serializable;

/**
 * Describes one property of a model class: its name, the names of its accessor and setter, and
 * the class of its value. A null setter name marks a read-only (derived) property.
 */
public class SCRATCHModelProperty<T> implements Serializable {
    private final String name;
    private final String getterName;
    private final String setterName;
    /**
     * No equals or hashCode is defined, so sets and lookups compare descriptors by identity.
     */
    private final Class<?> valueClass;

    public SCRATCHModelProperty(String name, String getterName, String setterName, Class<?> valueClass) {
        this.name = name;
        this.getterName = getterName;
        this.setterName = setterName;
        this.valueClass = valueClass;
    }

    public String getName() {
        return name;
    }

    public String getGetterName() {
        return getterName;
    }

    public String getSetterName() {
        return setterName;
    }

    public Class<?> getValueClass() {
        return valueClass;
    }

    @Override
    public String toString() {
        // Only the name is shown; a property named title prints as SCRATCHModelProperty{title}.
        return "SCRATCHModelProperty{" + name + '}';
    }
}
