package com.prirario.circle.validity.adapter;

import com.prirario.circle.core.model.Employee;
import com.prirario.circle.validity.IEmployee;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.util.Objects;

/**
 * Read-only view of an employee from the backend: its id is the JSON:API key's id.
 */
public class EmployeeAdapter implements IEmployee {

    private final Employee delegate;

    public EmployeeAdapter(Employee delegate) {
        this.delegate = delegate;
    }

    /**
     * Null when the employee has no key yet.
     */
    @Override
    public String getId() {
        JsonApiKey<Employee> key = delegate.key();
        return key == null ? null : key.getId();
    }

    @Override
    public String getName() {
        return delegate.name();
    }

    /**
     * Equality follows the wrapped employee.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EmployeeAdapter that = (EmployeeAdapter) o;
        return Objects.equals(delegate, that.delegate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(delegate);
    }
}
