package com.dralanor.scratch.viewmodel.color;

/**
 * Platform-independent color of a view model.
 */
public interface Color {

    /**
     * The color packed as an ARGB int, as Android uses it.
     */
    int getIntValue();
}
