/*
 * Static guards that throw unchecked exceptions on bad input and otherwise return their argument,
 * so a check fits inline, as in return Validate.notNull(jsonFactory). Null checks throw
 * NullPointerException, and condition checks throw IllegalArgumentException.
 */
package com.dralanor.scratch.core;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Argument and state checks that fail fast.
 */
public final class Validate {

    private Validate() {
    }

    /**
     * @return the object, when it is not null
     * @throws NullPointerException when the object is null
     */
    @Nonnull
    public static <T> T notNull(@Nullable T object) {
        return notNull(object, "The validated object is null");
    }

    /**
     * @return the object, when it is not null
     * @throws NullPointerException with the message when the object is null
     */
    @Nonnull
    public static <T> T notNull(@Nullable T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * @throws IllegalArgumentException when the expression is false
     */
    public static void isTrue(boolean expression) {
        isTrue(expression, "The validated expression is false");
    }

    /**
     * @throws IllegalArgumentException with the message when the expression is false
     */
    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * @return the array, when neither it nor any of its elements is null
     * @throws NullPointerException when the array is null
     * @throws IllegalArgumentException when one of its elements is null
     */
    @Nonnull
    public static <T> T[] noNullElements(@Nullable T[] array) {
        // Checked before the loop, so a null array gives NullPointerException rather than
        // IllegalArgumentException.
        notNull(array);
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                // Reports only the first null found: for {a, null, null} the message names index
                // 1.
                throw new IllegalArgumentException("The validated array contains null element at index: " + i);
            }
        }
        return array;
    }
}
