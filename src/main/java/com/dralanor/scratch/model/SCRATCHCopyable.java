/*
 * Declares a copy contract in which T is the type the copy is returned as.
 */
package com.dralanor.scratch.model;

/**
 * A value that can produce an independent copy of itself.
 */
public interface SCRATCHCopyable<T> {
    T newCopy();
}
