/*
 * A mutable holder for one value, which lets code such as a callback store a result for later
 * reading. Equality and the hash code depend only on the held value, and two empty captures are
 * equal.
 */
package com.dralanor.scratch.core.operation;

public class SCRATCHCapture<T> {
    private T value;

    public SCRATCHCapture() {
    }

    public SCRATCHCapture(T value) {
        this.value = value;
    }


    //CHECKSTYLE OFF

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SCRATCHCapture<?> that = (SCRATCHCapture<?>) o;

        // Null is equal only to null. Otherwise the held values' own equals decides.
        if (value != null ? !value.equals(that.value) : that.value != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }


    //CHECKSTYLE ON

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
