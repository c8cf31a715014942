package com.dralanor.scratch.core.util;

import java.util.List;

/**
 * The items touched by a list diff, sorted by kind of update.
 *
 * @param <T> the type of the items
 */
public interface SCRATCHListDiffCapture<T> {
    /**
     * @return the changed items, as they were in the old list
     */
    List<T> changedItems();

    /**
     * @return the inserted items, taken from the new list
     */
    List<T> insertedItems();

    /**
     * @return the moved items, taken from the old list
     */
    List<T> movedItems();

    /**
     * @return the removed items, taken from the old list
     */
    List<T> removedItems();
}
