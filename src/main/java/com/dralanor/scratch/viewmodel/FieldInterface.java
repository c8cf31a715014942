package com.dralanor.scratch.viewmodel;

/**
 * Typed key of one view model field; {@link Fields#get} returns a value of type T for it. Keys are
 * compared by identity unless the implementation says otherwise, so each field is normally one
 * shared constant.
 */
public interface FieldInterface<T> {
}
