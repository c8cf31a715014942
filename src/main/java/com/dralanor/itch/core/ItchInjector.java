/*
 * Base for injectors of T; the given scope is stored in both fields.
 */
package com.dralanor.itch.core;

public abstract class ItchInjector<T> {
    protected ItchScope scope, itchScope;

    public ItchInjector(ItchScope itchScope) {
        this.scope = this.itchScope = itchScope;
    }

    public abstract void inject(T instance);
}
