/*
 * The zero-argument counterpart of SCRATCHConsumer.
 */
package com.dralanor.scratch.core.event;

/**
 * An action taking no argument and returning nothing, for example what to run when an observable completes.
 */
public interface SCRATCHAction {
    void run();
}
