/*
 * A provider that receives the scope it was registered in, so its get() can look up dependencies
 * there.
 */
package com.dralanor.itch.core;

/**
 * A provider that is told which scope it was registered in, so it can resolve its own dependencies
 * from that scope. The scope calls setScope once, at registration.
 */
public interface ItchScopeAwareProvider<T> extends ItchProvider<T> {
    void setScope(ItchScope scope);
}
