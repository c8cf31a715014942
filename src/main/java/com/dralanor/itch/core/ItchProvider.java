/*
 * Single-method factory that a scope calls whenever it resolves a T.
 */
package com.dralanor.itch.core;

/**
 * Supplies instances of T to an {@link ItchScope}; whether each call builds a new instance or hands
 * back a shared one is up to the implementation.
 */
public interface ItchProvider<T> {
    T get();
}
