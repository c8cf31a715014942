/*
 * An outcome holds this to run the failed work again.
 */
package com.dralanor.scratch.core.operation.errorhandling;

/**
 * Something an error handling outcome can run again, such as a failed operation.
 */
public interface SCRATCHRestartable {
    void restart();
}
