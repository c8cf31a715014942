/*
 * Wraps one int colour value as a Color, with equals and hashCode both taken from that int, so
 * instances holding the same value are equal and hash alike.
 */
package com.dralanor.scratch.viewmodel.color.impl;

import com.dralanor.scratch.viewmodel.color.Color;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ColorInt implements Color {
    private final int color;

    public ColorInt(int color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ColorInt)) return false;

        ColorInt colorInt = (ColorInt) o;

        if (color != colorInt.color) return false;

        return true;
    }

    @Override
    public int getIntValue() {
        return color;
    }

    @Override
    public int hashCode() {
        return color;
    }
}
