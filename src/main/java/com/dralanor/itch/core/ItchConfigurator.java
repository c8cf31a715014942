/*
 * Callback through which setup code registers extra bindings on a scope.
 */
package com.dralanor.itch.core;

/**
 * Adds bindings to a scope after its own initialize() and built-in singletons, so it can already
 * look those up.
 */
public interface ItchConfigurator {
    void apply(ItchScope scope);
}
