/*
 * Passes a Truck's timezone and validator type tag straight through to the validity logic as an
 * ITruck, with equality and hashing delegated to the wrapped Truck, so fresh adapters for the same
 * truck compare equal.
 */
package com.prirario.circle.validity.adapter;

import com.prirario.circle.core.model.Truck;
import com.prirario.circle.validity.ITruck;

import java.util.Objects;

public class TruckAdapter implements ITruck {

    private final Truck delegate;

    public TruckAdapter(Truck delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getTimezone() {
        return delegate.timezone();
    }

    @Override
    public String getValidatorTypeTag() {
        return delegate.validatorTypeTag();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TruckAdapter that = (TruckAdapter) o;
        return Objects.equals(delegate, that.delegate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(delegate);
    }
}
