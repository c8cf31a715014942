/*
 * Holds an old list, a new list and a diff result, and returns each of them unchanged.
 * captureDiffs builds a new captor on every call. That captor dispatches the diff result to itself
 * to collect the affected items from the two lists.
 */
package com.dralanor.scratch.core.util;

import java.util.List;

public class SCRATCHListDiffImpl<T> implements SCRATCHListDiff<T> {
    private final List<T> oldList;
    private final List<T> newList;
    private final SCRATCHDiffUtil.DiffResult diffResult;

    public SCRATCHListDiffImpl(List<T> oldList, List<T> newList, SCRATCHDiffUtil.DiffResult diffResult) {
        this.oldList = oldList;
        this.newList = newList;
        this.diffResult = diffResult;
    }

    @Override
    public SCRATCHListDiffCapture<T> captureDiffs() {
        return new SCRATCHListUpdateCallbackCaptor<>(oldList, newList, diffResult);
    }

    @Override
    public SCRATCHDiffUtil.DiffResult diffResult() {
        return diffResult;
    }

    @Override
    public List<T> newList() {
        return newList;
    }

    @Override
    public List<T> oldList() {
        return oldList;
    }
}
