package com.prirario.circle.validity.adapter;

import com.prirario.circle.validity.IEmployee;

import java.util.Objects;

/**
 * An employee typed in on the device, known by name only: it has no id, so the validator matches it
 * by name.
 */
public class CustomEmployeeAdapter implements IEmployee {

    private final String name;

    public CustomEmployeeAdapter(String name) {
        this.name = name;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Equality follows the name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CustomEmployeeAdapter that = (CustomEmployeeAdapter) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
