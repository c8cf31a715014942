/*
 * Checked exception for when no image output location can be obtained; its message is prefixed
 * with state=.
 */
package com.dralanor.coffeeshop.picture;

public class MediaNotMountedException extends Exception {

    public MediaNotMountedException(final String state) {
        super("state=" + state);
    }

}
