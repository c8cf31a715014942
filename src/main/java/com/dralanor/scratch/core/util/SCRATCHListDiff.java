/*
 * Keeps the two compared lists together with their diff, so a consumer can apply positional
 * updates or read the touched items.
 */
package com.dralanor.scratch.core.util;

import java.util.List;

/**
 * An old list, a new list and the diff between them.
 *
 * @param <T> the type of the items
 */
public interface SCRATCHListDiff<T> {
    /**
     * @return the items inserted, removed, moved and changed by the diff
     */
    SCRATCHListDiffCapture<T> captureDiffs();

    SCRATCHDiffUtil.DiffResult diffResult();

    List<T> newList();

    List<T> oldList();
}
