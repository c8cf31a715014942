/*
 * Sorts the items touched by a diff into four lists by having the diff result dispatch its updates
 * to this object from inside the constructor. Inserted items are looked up in the new list.
 * Removed, moved and changed items are looked up in the old list at the reported positions.
 */
package com.dralanor.scratch.core.util;

import java.util.ArrayList;
import java.util.List;

public class SCRATCHListUpdateCallbackCaptor<T> implements SCRATCHListDiffCapture<T>, SCRATCHListUpdateCallback {
    private final List<T> oldList;
    private final List<T> newList;
    List<T> insertedItems = new ArrayList<>();
    List<T> removedItems = new ArrayList<>();
    List<T> movedItems = new ArrayList<>();
    List<T> changedItems = new ArrayList<>();

    public SCRATCHListUpdateCallbackCaptor(List<T> oldList, List<T> newList, SCRATCHDiffUtil.DiffResult diffResult) {
        this.oldList = oldList;
        this.newList = newList;
        // Passes this before construction finishes. This works because field initializers have
        // already created the four lists and both list fields were assigned just above.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public List<T> changedItems() {
        return changedItems;
    }

    @Override
    public List<T> insertedItems() {
        return insertedItems;
    }

    @Override
    public List<T> movedItems() {
        return movedItems;
    }

    @Override
    public List<T> removedItems() {
        return removedItems;
    }

    @Override
    public void onInserted(int position, int count) {
        for (int i = 0; i < count; i++) {
            insertedItems.add(newList.get(position + i));
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        for (int i = 0; i < count; i++) {
            // Positions index the old list, so onRemoved(2, 2) adds old items 2 and 3.
            removedItems.add(oldList.get(position + i));
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Only the old-list item at fromPosition is recorded, and toPosition is not used.
        movedItems.add(oldList.get(fromPosition));
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        for (int i = 0; i < count; i++) {
            // Changed items come from the old list, so each entry is the value from before the
            // change.
            changedItems.add(oldList.get(position + i));
        }
    }
}
