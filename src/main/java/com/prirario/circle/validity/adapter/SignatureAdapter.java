/*
 * Wraps an InspectionSignature as an ISignature for the validity logic, exposing the signer's
 * recorded name and, when the lazy employee reference resolves, an EmployeeAdapter around that
 * employee; two adapters are equal when they wrap equal signatures.
 */
package com.prirario.circle.validity.adapter;

import com.prirario.circle.core.model.Employee;
import com.prirario.circle.core.model.InspectionSignature;
import com.prirario.circle.validity.IEmployee;
import com.prirario.circle.validity.ISignature;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.Objects;

public class SignatureAdapter implements ISignature {

    private final InspectionSignature delegate;

    public SignatureAdapter(InspectionSignature delegate) {
        this.delegate = delegate;
    }

    @Override
    public IEmployee getEmployee() {
        JsonApiLazyRef<Employee> ref = delegate.employee();
        // Returns null both for an absent reference and for one that resolves to nothing; a new
        // adapter is built on each call.
        Employee employee = ref == null ? null : ref.get();
        return employee == null ? null : new EmployeeAdapter(employee);
    }

    @Override
    public String getEmployeeName() {
        return delegate.employeeName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SignatureAdapter that = (SignatureAdapter) o;
        return Objects.equals(delegate, that.delegate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(delegate);
    }
}
