/*
 * Caches one value with double-checked locking: get() reads the volatile field once without a
 * lock, and only when it is still null does it lock, read again and, if a provider was given,
 * build and store the value. The volatile write publishes the fully built value to threads that
 * take the unlocked path.
 */
package com.dralanor.itch.core.provider;

import com.dralanor.itch.core.ItchProvider;

/**
 * Hands out one instance for its whole life: either the instance it was given, or the first one
 * the wrapped provider builds, which is asked only once even when several threads call get()
 * together.
 */
public class ItchSingletonProvider<T> implements ItchProvider<T> {
    /**
     * Null when constructed around a ready instance; get() then never builds anything, and a null
     * instance passed in stays null.
     */
    private ItchProvider<? extends T> provider;
    private volatile T instance;

    public ItchSingletonProvider(ItchProvider<? extends T> provider) {
        this.provider = provider;
    }

    public ItchSingletonProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                // A provider that answers null is asked again on the next call.
                if (result == null && provider != null) {
                    result = provider.get();
                    instance = result;
                }
            }
        }
        return result;
    }
}
